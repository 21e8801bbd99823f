package devicegl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES, for the GL thread's part that Robolectric doesn't play:
 * a GL10 that hands out texture names, answers glGetString, keeps each glTexImage2D upload
 * and does nothing for other calls.
 */
public class DeviceGL implements InvocationHandler
{
	public static class Upload
	{
		public int level, width, height;
		public Buffer pixels;
	}

	public final List<Upload> uploads = new ArrayList<Upload>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private int mNextTextureName = 1;

	public Object invoke(Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
		case "glGenTextures":
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = mNextTextureName++;
			return null;
		case "glGetString":
			return "GL_stand_in";
		case "glTexImage2D":
			Upload upload = new Upload();
			upload.level = (Integer) args[1];
			upload.width = (Integer) args[3];
			upload.height = (Integer) args[4];
			upload.pixels = (Buffer) args[8];
			uploads.add(upload);
			return null;
		default:
			return null;
		}
	}
}
