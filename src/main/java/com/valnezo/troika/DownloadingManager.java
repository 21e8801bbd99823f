package com.valnezo.troika;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each download runs on its own thread and reports progress, completion and errors through the
 * native callbacks.
 */
public class DownloadingManager
{
	
	private static String mApplicationFilesPath = null;
	/**
	 * Created lazily by downloadFileAsync. Until then getDownloadedFileProgress hits a null map
	 * and returns 0.
	 */
	private static ConcurrentHashMap<String, Integer> mDownloadedFiles = null; //contains names of downloaded files and their progress (from 0 to 100)
	
	static public class DownloadingRunnable implements Runnable
	{
		private String mServerName = null;
		private String mFileName = null;
		
		/**
		 * The 0 entry is written on the calling thread before the worker starts, so a poll right
		 * after downloadFileAsync already finds the name.
		 */
		DownloadingRunnable( String aServerName, String aFileName )
		{
			mServerName = aServerName;
			mFileName = aFileName;
			
			mDownloadedFiles.put(mFileName, 0);
		}
		
		public void run()
		{
			{
				
				try
				{
					URL url = new URL( mServerName );
					
					// Names resolving outside the files folder, e.g. "../x", are reported as error
					// 1 before any connection is made.
					if ( !isInsideFolder( mApplicationFilesPath, mFileName ) )
					{
						Log.e("RRR", "Invalid file name for download: " + mFileName);
						
						setDownloadingProgress( mFileName, -1 ); //error event
						setIsDownloadCompleted(mFileName, 0);
						errorOccured( mFileName, 1 ); //undefined error
						
						return;
					}
					
					//setting up connection
					URLConnection connection = null;
					int fileLength = 0;
					try
					{
						connection = url.openConnection();
						connection.connect();

						// this will be useful so that you can show a typical 0-100% progress bar
						fileLength = connection.getContentLength(); 
					}
					catch (Exception e) 
					{
						Log.e("RRR", "Error creating connection for:"+mServerName + " " + e.toString());
	
						setDownloadingProgress( mFileName, -1 ); //seting progress as -1 in oerder to say that an error occured
						setIsDownloadCompleted(mFileName, 0);
						errorOccured( mFileName, 1 ); //sending error type 1 - undefined error!
						
						return;
					}
		
					//checking for remainig free space
					long freeSpace = getFreeSpace( mApplicationFilesPath );
				
					// getContentLength gives -1 when the server sends no length, and such a
					// download always passes this space check.
					if ( fileLength <= freeSpace ) //if there is enought space
					{
						Log.v("RRR Java", "File size to download: " + fileLength);
						
				        byte data[] = new byte[1024];
				        
				        InputStream in = new BufferedInputStream(connection.getInputStream());
		
				        // Data goes to a temporary name and is renamed only after the stream is
				        // read, so the final name appears only at the end.
				        FileOutputStream out = new FileOutputStream( mApplicationFilesPath + "/" + mFileName + ".Troika_Temp_File");
				
				        long total = 0;
				        int READ_SIZE = 1024;
				        int count;
				        // With a known length, reading stops once that many bytes have arrived.
				        // With an unknown length, it runs to the end of the stream.
				        while (total<fileLength || fileLength <=0) //reading streem
				        {
				        	count = in.read(data, 0, READ_SIZE);
							
				            // writing data to file
				            if (count < 0) 
				                break;

				            total += count;
				            out.write(data, 0, count);  
				                
				            //set download progress
				            int percent = fileLength > 0 ? (int) (( (float)(total*100) / (float)fileLength)) : 0; // unknown length: no percent
				            
				            // total*100 is computed as a long, e.g. 512 of 2048 bytes gives 25.
				            // With an unknown length this stays 0.
				            mDownloadedFiles.put( mFileName, percent );
				            setDownloadingProgress( mFileName, percent );					
				        }
				
				        // closing streams
				        out.close();
				        in.close();

				    	// A download with no positive length that delivered no bytes is reported
				    	// as error 1, and the temporary file stays.
				    	if ( total == 0 && fileLength <= 0 )
				    	{
							Log.v("RRR", "Error. File size of ZERO detected.");
							
							setDownloadingProgress( mFileName, -1 ); // error event
							setIsDownloadCompleted(mFileName, 0);
							errorOccured( mFileName, 1 ); //undefined error
							
							return;
				    	}
				        File from = new File(mApplicationFilesPath+"/"+mFileName + ".Troika_Temp_File");
				    	File to = new File(mApplicationFilesPath+"/"+mFileName );
				    	// On a failed rename the temporary file stays, and only progress -1 and
				    	// error 1 are sent.
				    	if(!from.renameTo(to))
				    	{
				    		setDownloadingProgress( mFileName, -1 ); //error event
				    		errorOccured( mFileName, 1 ); //undefined error
				    		return;
				    	}
				        setIsDownloadCompleted(mFileName, 1);
		
				        Log.v("RRR", "Download completed");
						
						return;
					}
					else
					{
						Log.v("RRR", "Error. No requried space left for file: " + mFileName + ". Connection close!");
				
						setDownloadingProgress( mFileName, -1 ); //error event
						setIsDownloadCompleted(mFileName, 0);
						errorOccured( mFileName, 1 ); //undefined error
						
						return;
					}
				}
				catch( Exception e )
				{
					Log.e("RRR", "Error: " + e.toString());
					Log.e("RRR", "Error creating connection for:"+mServerName + " " + e.toString());
					
					setIsDownloadCompleted(mFileName, 0);
					errorOccured( mFileName, 1 ); //undefined error
					setDownloadingProgress( mFileName, -1 ); //error event
				}
			}
			
		}
	}

	private static boolean isInsideFolder( String aFolder, String aFileName ) throws IOException
	{
		String base = new File( aFolder ).getCanonicalPath();
		String target = new File( aFolder + "/" + aFileName ).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/data/files2/a" from matching the base
		// "/data/files".
		String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
		return target.startsWith( prefix );
	}

	public static long getFreeSpace( String aPath )
	{
	    File file = new File(aPath);
	    return file.getFreeSpace();
	}
	
	public static void downloadFileAsync( String aServerName, String aFile )
	{
		Log.e("RRR", "Starting to download: " + aServerName + "/" + aFile);
		
		mApplicationFilesPath = FilesManager.getInternalMemoryPath();

		if ( mDownloadedFiles == null ) //creating of collection if it is necessary
		{
			mDownloadedFiles = new ConcurrentHashMap<String, Integer>();
		}
		
		if ( aFile.equals( "extract_file_name_from_server_name" ) ) //extracting file name from server name
		{
			int pos = aServerName.lastIndexOf("/");
			aFile = aServerName.substring(pos + 1, aServerName.length());
		}
	
		DownloadingRunnable runnable = new DownloadingRunnable( aServerName, aFile );
	    Thread localThread = new Thread( runnable );
	    localThread.start();
	}
	
	/**method to get file download progress*/
	public static int getDownloadedFileProgress( String aFileName )
	{
		int result = 0;
		try
		{
			// An unknown name gives null, whose unboxing throws. The catch turns that into 0, the
			// same value as a fresh download.
			result = mDownloadedFiles.get( aFileName );
		}
		catch ( Exception e )
		{
			Log.e("RRR", "getDownloadedFileProgress", e);
		}
		
		return result;
	}
	
	//callbacks into native code
    /**method to call jni and set the progress of file that is downloading*/
    public static native void setDownloadingProgress( String fileName, int progress );

    /**method to call jni and set that downloading is completed*/
    public static native void setIsDownloadCompleted( String fileName, int isCompleted );
    
    /** method to call jni to notify native code about an error*/
    public static native void errorOccured( String fileName, int errorCode );
}
