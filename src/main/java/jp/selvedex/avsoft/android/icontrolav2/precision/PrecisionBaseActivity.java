package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

/**
 * Represent a precision base activity that is referenced by other precision activities
 * with static parameter.  
 */
public class PrecisionBaseActivity extends BaseActivity {
	
	/**
	 * Static and shared by the precision activities so the movie screen knows which page's video
	 * to use.
	 */
	protected static int pageIndex = 0;
	/** video names, also used as raw resource names */
	private String[] videoNames = {"presision_pqls_bitstream", "presision_movie_phase", "presision_movie_phase", "presision_virtual_speakers", "presision_auto_sound_retriever"};
	private int missingResId = -1;
	private long storageThresholdMb = 30;
	private void copyStreamToFile(Context ctx, InputStream inputStream, String dstFileName)
    {
        byte[] buffer = new byte[1024];
        int byteRead = 0;
        OutputStream fileStream = null;
        try
        {
            fileStream = ctx.openFileOutput(dstFileName, Context.MODE_WORLD_READABLE);

            // A read of 0 also ends the loop, not only -1 at the end of the stream.
            while ((byteRead = inputStream.read(buffer)) > 0)
            {
                fileStream.write(buffer, 0, byteRead);
            }
            
            fileStream.close();
            inputStream.close();
        }
        catch (Exception ex)
        {
        	try
        	{
	        	if (inputStream != null)
	        	{
	        		inputStream.close();
	        	}
	        	if (fileStream != null)
	        	{
	                fileStream.close();
	        	}
        	}
        	catch (Exception ex2)
        	{
        	}
        	// A partial copy goes, so a later call copies again.
        	ctx.deleteFile(dstFileName);
        	// Failures are reported through onVideoError instead of being thrown, so the
        	// caller's catch only handles what escapes here.
        	onVideoError();
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Returns missingResId (-1) when no matching raw field exists or it cannot be read.
	 */
	private int findRawResourceId(String stringResDst)
	{
		Field fieldResId;
		int rawResId = missingResId;
		
		try
		{
			fieldResId = R.raw.class.getDeclaredField(stringResDst);
			if (fieldResId != null)
			{
				rawResId = fieldResId.getInt(null);
			}
		}
		catch (SecurityException ex)
		{
			Log.e("PrecisionMovieActivity", ex.getMessage());
		}
		catch (NoSuchFieldException ex)
		{
			Log.e("PrecisionMovieActivity", ex.getMessage());
		}
		catch (IllegalArgumentException ex)
		{
			Log.e("PrecisionMovieActivity", ex.getMessage());
		}
		catch (IllegalAccessException ex)
		{
			Log.e("PrecisionMovieActivity", ex.getMessage());
		}
		return rawResId;
	}
	
	private static boolean hasLowStorage(String storagePath)
	{
		StatFs stat = new StatFs(storagePath);
		// Block size is converted to KB first, so totals are block count times KB divided by 1024,
		// in MB. Example: 4096-byte blocks give 4 KB each, and 10000 free blocks give 39 MB.
		long storageBlockSize = stat.getBlockSize() / 1024;
		long storageTotalBlockCount = stat.getBlockCount();
		long storageAvailableBlockCount = stat.getAvailableBlocks();
		long storageTotal = (storageTotalBlockCount * storageBlockSize / 1024);
		long storageAvailablilty = (storageAvailableBlockCount * storageBlockSize / 1024);
		Log.d("PrecisionMovieActivity", "Current storage\t" + storagePath + "\t" + storageAvailablilty + "/" + storageTotal + " MB");
		// The fixed 30 MB limit matches storageThresholdMb, but that field is not read here.
		return (storageAvailablilty <= 30);
	}
	
	/**
	 * Get a path of a pointed video.
	 * @param index index of video
	 * @return path or empty string
	 */
	protected final String getVideoPath(int index)
	{
		int resId;
		String videoPath = "";
		// The check accepts index == videoNames.length, which then fails when the array is read;
		// callers must pass 0..4.
		if (index < 0 || index > videoNames.length)
		{
			return videoPath;
		}
		
		// Without mounted external storage the video is copied to app-private files; otherwise it
		// goes under the iControlAV folder on external storage.
		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			String absoluteFilePath = getFilesDir().getAbsolutePath();
			
			// In this branch storage is checked even when the file already exists, unlike the
			// external branch.
			if (hasLowStorage(absoluteFilePath))
			{
				showDialog(0);
				return "";
			}
			videoPath = absoluteFilePath + "/" + videoNames[index] + ".mp4";
					
			File file = new File(videoPath);
			if (!file.exists())
			{
				resId = findRawResourceId(videoNames[index]);
				if (resId != missingResId)
				{
					String fileName = videoNames[index] + ".mp4";
					InputStream inputStream = getResources().openRawResource(resId);
					try
					{
						// The path below is returned even if the copy failed partway; the partial
						// file is deleted, so a later call copies again.
						copyStreamToFile(this, inputStream, fileName);
					}
					catch (Exception ex)
					{
						onVideoError();
					}
				}
				else
				{
					// No movie file
					showDialog(2);
					return "";
				}
			}
		}
		else
		{
			String absoluteDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			absoluteDirPath += "/" + "iControlAV";
			File videoFolder = new File(absoluteDirPath);
			if (!videoFolder.exists())
			{
				if (!videoFolder.mkdir())
				{
					onVideoError();
					return "";
				}
			}
			videoPath = absoluteDirPath + "/" + videoNames[index] + ".mp4";
			File file = new File(videoPath);
			try
			{
				// An existing file is reused without any size check; deleteVideoFile deletes it so it
				// is copied again.
				if (!file.exists())
				{
					if (!hasLowStorage(absoluteDirPath))
					{
						if (file.createNewFile())
						{
							try (OutputStream fileStream = new BufferedOutputStream(new FileOutputStream(file)))
							{
								byte[] buffer = new byte[1024 << 5];
								int byteRead = 0;
								resId = findRawResourceId(videoNames[index]);
								if (resId != missingResId)
								{
									try (InputStream inputStream = new BufferedInputStream(getResources().openRawResource(resId)))
									{
										while ((byteRead = inputStream.read(buffer)) > 0)
										{
											fileStream.write(buffer, 0, byteRead);
										}
									}
									fileStream.flush();
									fileStream.close();
								}
								else
								{
									// No movie file: the empty file made above goes, so a later call
									// does not take it for the movie.
									file.delete();
									showDialog(2);
									return "";
								}
							}
						}
						else
						{
							// Illegal file, Error occurred when creating file
							showDialog(1);
							return "";
						}
					}
					else
					{
						// Insufficient space in the storage
						showDialog(0);
						return "";
					}
				}
			}
			catch (IOException ex) // Any other I/Os error occur
			{
				// Illegal file, Error occurred when creating file; a partial copy goes, so a later
				// call copies again.
				file.delete();
				showDialog(1);
				return "";
			}
		}
		return videoPath;
	}
	
	/**
	 * Delete the movie file of the current page.
	 * @return If file has been deleted. true - success, false - failure.
	 */
	protected final boolean deleteVideoFile()
	{
		String path;
		boolean result = false;
		
		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			 path = getFilesDir().getAbsolutePath();
		}
		else
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			path += "/" + "iControlAV";
		}
		
		File file = new File(path);
		if (!file.exists())
		{
			return result;
		}
		
		// Uses the static pageIndex, so this deletes the current page's video in whichever storage
		// is active now.
		path += "/" + videoNames[pageIndex] + ".mp4";
		
		File movieFile = new File(path);
		if (movieFile.exists())
		{
			result = movieFile.delete();
		}
		return result;
	}
	
	/**
	 * Called when a movie file cannot be prepared.
	 */
	protected void onVideoError()
	{
	}
}
