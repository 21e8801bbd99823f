/*
 * Gives the engine paths to internal and external app storage, folder checks, and asset loading.
 * Asset bytes are handed to native code through setJavaReturnedBytes with a trailing zero byte. It
 * also copies video assets into internal storage and extracts zip archives. init must be called
 * first, since nearly every method reads the stored activity for its files directory, package name
 * or asset manager. Zip extraction from assets goes through a temporary file in internal storage.
 * Every archive's entry paths are checked against the destination before anything is written.
 */
package com.valnezo.troika;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class FilesManager
{

/*
 *  Operations with files
 * */
	private static Activity mContext = null;
	
	public static void init( Activity aContext )
	{
		mContext = aContext;
	}
	
	/**
	 * Returns the files directory with a trailing slash; if the lookup throws, directory stays
	 * empty and the result is just "/".
	 */
	public static String getInternalMemoryPath()
	{
		
		String directory = "";
		
		try
		{
			  directory = mContext.getFilesDir().getAbsolutePath();
			  
			  File folder = new File(directory);
			  if(!folder.exists())
			  {
			      Log.v("", "internal folder does not exist, creating...");
			      folder.mkdirs();
			      if(!folder.exists()){
			        Log.v("", "grds");
			      }
			  }
		}
		catch ( Exception e )
		{
			Log.e("RRR", "RRR:getInternalMemoryPath", e);
		}
		return directory+"/";

	}
	
	/**
	 * Builds <external storage>/Android/data/<package>/files/ and creates it if missing; on an
	 * exception the empty string is returned.
	 */
	public static String getExternalMemoryPath()
	{
		
		String directory = "";
		
		try
		{
			  File sdCard = Environment.getExternalStorageDirectory();
			  File dir = new File (sdCard.getAbsolutePath() + "/Android/data/");
			  directory = dir+"/"+mContext.getPackageName()+"/files/";
			  File folder = new File(directory);
			  if(!folder.exists())
			  {
			      Log.v("", "external folder does not exist, creating...");

			      folder.mkdirs();
			      
			  }
		}
		catch ( Exception e )
		{
			Log.e("RRR", "getExternalMemoryPath", e);
		}
		return directory;

	}
	
	public static void initExternalStorage()
	{
		String rootdirectory = Environment.getExternalStorageDirectory()+ "/Android/data/"+mContext.getPackageName()+"/files/";
		Log.d("RRR", "INIT EXTERNAL STORAGE: " + rootdirectory);
		// The folder is created only when storage is mounted read-write; otherwise the method just
		// logs.
		if ( !isExternalStorageAvailable() || isExternalStorageReadOnly() )
		{
			Log.w("RRR", "RRR: Storage not available or read only");
		}
		else
			try
			{
				File folder = new File(rootdirectory);
				if(!folder.exists())
				{
				   folder.mkdirs();
				}
			}
			catch( Exception e )
			{
				
			}
	}
	
	/** method to test if needed folder exists
	 * @param aFolderName - name of needed folder
	 * @return - 1 if the folder exists
	 * return - 0 otherwise*/
	public static int doesFolderExist( String aFolderName )
	{
		int result = 0;
		
		File folder = new File( aFolderName );
		// isDirectory gives 0 both for a missing path and for a regular file of that name.
		if ( folder.isDirectory() )
		{
			result = 1;
		}
		
		return result;
	}
	
	/** creating folder if it does't exist
	 * @param aFolderName - name of needed folder
	 * @return - 1 if the folder did not exist and its creation was attempted
	 * return - 0 if it already existed or on error*/
	public static int createFolder( String aFolderName )
	{
		File myNewFolder = new File( aFolderName );
		int create_ok = 0;
		
		try 
		{
			if ( !myNewFolder.exists())
			{
				// mkdir makes only the last path element, unlike the mkdirs used by the path
				// helpers.
				myNewFolder.mkdir();
				
				create_ok = 1;
			}
		} 
		catch(Exception e)
		{
			create_ok = 0;
			
			Log.e("RRR", "Error creating directory", e);
		}
		
		return create_ok;
	}
	
	/** method that tries to open a file from assets
	 * @param fileName - name of needed file
	 * @return - always 0*/
	public static int doesFileExistInAssets( String fileName )
	{
		int result = 0;
		if ( fileName.contains( "assets" ) )
		{
			// The argument is a regex, and every "assets/" is stripped, e.g. "assets/data/a.txt"
			// becomes "data/a.txt".
			String insideAssetsfilename = fileName.replaceAll( "assets\\/", "" );
		
			try
			{
				mContext.getAssets().open( insideAssetsfilename );
			}
			catch ( IOException e )
			{		
			}
		}
		
		return result;
	}
	
	public static void loadFileFromAssets( String fileName )
	{
		try
		{
			// A name without "assets" makes no native call at all.
			if ( fileName.contains( "assets" ) )
			{
				String insideAssetsfilename = fileName.replaceAll( "assets\\/", "" );
	
				try
				{
					InputStream ip = mContext.getAssets().open( insideAssetsfilename );
					byte _returnBytes[] = getBytesFromInputStream(ip);
					
					setJavaReturnedBytes( _returnBytes );
				}
				catch ( IOException e )
				{		
					Log.e("RRR", "Loading file " + insideAssetsfilename, e );
		
					// On a read failure native code still receives an array, holding a single zero
					// byte as an empty terminated result.
					byte _returnBytes[] = new byte[1];
					setJavaReturnedBytes( _returnBytes );
				}
			}
		}
		catch ( Exception e )
		{
			Log.e("RRR", "loadFileFromAssets", e);
		}
	}
	
	
	/**
     * method to prepare byte array that is need to load text file
     * @param is - stream in
     * @return - data array
     * @throws IOException
     */
    public static byte[] getBytesFromInputStream(InputStream is) throws IOException 
    {
    	
    	
        // Reads the stream to its end in 16 KB chunks and closes it; the caller must not reuse the
        // stream.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 16384;
        byte[] buffer = new byte[bufferSize];

        // reading is
        int len;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) 
        	byteBuffer.write(buffer, 0, len);
        is.close();

        // flushing is
        byteBuffer.flush();

        // converting is data to byte[]
        byte[] result = byteBuffer.toByteArray();

        	// The array is one byte longer than the data, e.g. a 5-byte file yields 6 bytes ending
        	// in 0.
        	byte[] nullterminated = new byte[result.length+1];
        	System.arraycopy(result, 0, nullterminated, 0, result.length);	// Копируем содержимое массива
        	nullterminated[result.length] = 0;	// Если включить терминатор в конец информации
            return nullterminated;
    }
    
	public static boolean isExternalStorageReadOnly() 
	{
		String extStorageState = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
	}

	public static boolean isExternalStorageAvailable() 
	{
	    String extStorageState = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(extStorageState);
	}
    
	public static void deleteFile( String filename )
	{
		String directory = mContext.getFilesDir().getAbsolutePath();
		
	    // The name is resolved against the internal files directory; a missing file is ignored.
	    File file = new File(directory + File.separator + filename);
	    if(file.exists())
	        file.delete();
	}
	
	/**
	 * Copies until end of stream but leaves both streams open; the caller closes them.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException 
	{
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1)
	      {
	        out.write(buffer, 0, read);
	      }
	}
	
	public static void copyAPKDirContentsToInternalStorage()
	{
		// Each file under the "video" asset folder is copied into <internal>/video/. Files already
		// present are skipped, so existing copies are never refreshed.
		File internalVideoFolder = new File( getInternalMemoryPath() + "/video/" );
		internalVideoFolder.mkdirs();
		
		  AssetManager am = mContext.getAssets();
		  String files[] = new String[0];
	
			try
			{
				// If listing fails, files stays an empty array and the loop copies nothing.
				files = am.list("video");
			}
			catch(Exception e)
			{
				Log.e("read asset directory ERROR", e.toString());
				e.printStackTrace();
		
			}
	
		for(int i=0;i<files.length;i++)
		{
		  
			Log.i("", "COPY VIDEO FILE: " + files[i]);
			
			File newfile = new File(getInternalMemoryPath() + "/video/" + files[i]);
			
			if (!newfile.exists()) 
			{
					try
					{
					  	InputStream in = am.open( "video/" + files[i]);
					
					  	OutputStream out =  new FileOutputStream( getInternalMemoryPath() + "/video/" + files[i]);
					  	copyFile(in, out);
				
					  	in.close();
					  	out.flush();
					  	out.close();
					}
					catch( Exception e )
					{
					  	Log.e("copy files ERROR", e.toString());
						e.printStackTrace();
						newfile.delete(); // a partial copy would be skipped as existing
				
					}
			}
			else
			{
				Log.i("", "VIDEO FILE already exists, skipping: " + files[i]);
			}
		}
	}
	
	/**
	 * Throws before extraction if any entry would resolve outside the destination, so nothing is
	 * written for such an archive.
	 */
	private static void checkEntryPaths( ZipFile aZipFile, String aDestinationFolder ) throws ZipException
	{
		try
		{
			String base = new File( aDestinationFolder ).getCanonicalPath();
			// The separator is appended so that a sibling such as "/data/out2" does not pass as
			// being inside "/data/out".
			String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
			for ( Object header : aZipFile.getFileHeaders() )
			{
				String name = ((FileHeader) header).getFileName();
				String target = new File( aDestinationFolder, name ).getCanonicalPath();
				// An entry resolving to the destination itself, such as a "./" folder entry, is
				// allowed.
				if ( !target.equals( base ) && !target.startsWith( prefix ) )
				{
					throw new ZipException( "Zip entry outside destination folder: " + name );
				}
			}
		}
		catch ( IOException e )
		{
			// Canonicalisation failures are wrapped so the caller handles a single exception type.
			throw new ZipException( e.toString() );
		}
	}
	
	public static void unzip( String aZipFilePath, String aDestinationFolder )
	{
		try 
		{
		    // Initiate the ZipFile
		    ZipFile zipFile = null;
		    // Asset archives are first read into memory and written to tmpFile.zip. ZipFile works
		    // on a file path, not an asset stream.
		    if ( aZipFilePath.startsWith("assets") || aZipFilePath.startsWith("/assets") )
		    {
		    	try
		    	{
		    		String insideAssetsfilename = aZipFilePath.replace( "assets/", "" );
			        byte[] data = getBytesFromInputStream(mContext.getAssets().open(insideAssetsfilename) );
	
		        	// getInternalMemoryPath already ends with a slash, so the name is appended
		        	// directly.
		        	FileOutputStream fos = new FileOutputStream( getInternalMemoryPath() + "tmpFile.zip" );
		        	fos.write( data );
		        	fos.close();	        	
		        	
		        	File fFile = new File( getInternalMemoryPath() + "tmpFile.zip" );
		        	
		        	zipFile = new ZipFile( fFile );
		        	checkEntryPaths( zipFile, aDestinationFolder );
		        	zipFile.extractAll( aDestinationFolder );
		        	
		        	// deleteFile resolves the name against the internal files directory
		        	deleteFile( "tmpFile.zip" );
		    	}
		    	catch( IOException e )
		    	{
		    		
		    		 e.printStackTrace();
		    	}
		    }
		    else
		    {
		    	zipFile = new ZipFile( aZipFilePath );
		    	checkEntryPaths( zipFile, aDestinationFolder );
		    	zipFile.extractAll( aDestinationFolder );
		    }
		} 
		catch (ZipException e) 
		{
		    e.printStackTrace();
		}
	}
	
	public static void unzip( String aZipFilePath, String aDestinationFolder, String aPassword )
	{
		try 
		{
		    // Initiate the ZipFile
		    ZipFile zipFile = null;
		    
		    if ( aZipFilePath.startsWith("assets") || aZipFilePath.startsWith("/assets") )
		    {
		    	try
		    	{
		    		String insideAssetsfilename = aZipFilePath.replace( "assets/", "" );
			        byte[] data = getBytesFromInputStream(mContext.getAssets().open(insideAssetsfilename) );
	
		        	FileOutputStream fos = new FileOutputStream( getInternalMemoryPath() + "tmpFile.zip" );
		        	fos.write( data );
		        	fos.close();	        	
		        	
		        	File fFile = new File( getInternalMemoryPath() + "tmpFile.zip" );
		        	
		        	zipFile = new ZipFile( fFile );
		        	
		        	// The password is applied only to encrypted archives; for others it is
		        	// ignored.
		        	if ( zipFile.isEncrypted() ) 
		        	{
		        		zipFile.setPassword( aPassword );
		        	}
		        	
		        	checkEntryPaths( zipFile, aDestinationFolder );
		        	zipFile.extractAll( aDestinationFolder );
		        	
		        	// deleteFile resolves the name against the internal files directory
		        	deleteFile( "tmpFile.zip" );
		    	}
		    	catch( IOException e )
		    	{
		    		 e.printStackTrace();
		    	}
		    }
		    else
		    {
		    	zipFile = new ZipFile( aZipFilePath );
		    	if ( zipFile.isEncrypted() ) 
		    	{
		    		zipFile.setPassword( aPassword );
		    	}
	
		    	checkEntryPaths( zipFile, aDestinationFolder );
		    	zipFile.extractAll( aDestinationFolder );
		    }
		} 
		catch (ZipException e) 
		{
		    e.printStackTrace();
		}
	}
	
    /**
     * Receives the byte arrays built by loadFileFromAssets.
     */
    public static native void setJavaReturnedBytes(byte[] aBytes);
    
    public static String getTime() 
    {
        Time now = new Time();
        now.setToNow();
        // format2445 gives a compact timestamp, and any space in it becomes an underscore.
        return now.format2445().replace( ' ', '_' );
    }    
}
