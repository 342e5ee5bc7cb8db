/*
 * Downloads an HTTPS GET response into a "tiaa" folder, under external storage when it is mounted
 * or app-private storage otherwise, and reports the outcome to a FileTaskDelegate. The
 * setDeleteDuplicate() and setStoreAsCache() flags must be set before the task runs, because
 * doInBackground reads them. doInBackground records the saved file through
 * returnSuccessfulResponse into mFile and isSuccessful, and onPostExecute hands both to the
 * delegate on the UI thread. The static sFirstLoad flag is shared by every instance, so old cached
 * files are cleared only by the first cache-mode download in the process.
 */
package com.mobile.tiaa.cref.networkconnections;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads a file to device storage. Instances can be run in parallel
 * through executeInParallel().
 */
public class FileDownloader extends AsyncTask<String, Integer, String>
{

	private Context mContext;
	
	private FileTaskDelegate mFileTaskDelegate;

	private String mFileName;

	/**
	 * Holds the saved file only after a download succeeds, and stays null otherwise; onPostExecute
	 * passes it to the delegate.
	 */
	private File mFile;

	private boolean isSuccessful = false;

	private boolean mDeleteDuplicate = false;

	private boolean mStoreAsCache = false;

	/**
	 * Shared across all instances: it is true until the first cache-mode download that gets HTTP
	 * 200 clears the cache folder.
	 */
	private static boolean sFirstLoad = true;

	private String mUrl;

	public FileDownloader(Context context, FileTaskDelegate fileTaskDelegate,
			String url, String fileName)
	{
		mContext = context;
		mFileTaskDelegate = fileTaskDelegate;
		mFileName = fileName;
		mUrl = url;
	}

	@Override
	protected String doInBackground(String... params)
	{
		HttpsURLConnection urlConnection = null;
		InputStream mInputStream = null;
		OutputStream mOutputStream = null;
		File file = null;
		String urlStr = mUrl;
		
		// Strips every space, so " My Doc.pdf" becomes "MyDoc.pdf"; this cleaned name is the base
		// for the target file and any numbered copies.
		String realName = mFileName.trim().replaceAll(" ","");
		File root;
		try
		{
			URL local = new URL(urlStr);

			urlConnection = (HttpsURLConnection) local.openConnection();
			urlConnection.setRequestMethod("GET");			
			Hashtable<String, String> hdrsMap = TiaaCrefDataHandler
					.getInstance().getCommonHeadersCustomAccept("application/pdf,application/zip,image/tiff,text/html,image/jpeg,image/x-pcx,image/png,image/bmp,text/csv,application/vnd.ms-excel,application/vnd.openxmlformats-officedocument.spreadsheetml.sheet,text/plain");
			if (hdrsMap != null && hdrsMap.size() > 0)
			{
				Iterator<Map.Entry<String, String>> it = hdrsMap.entrySet()
						.iterator();
				while (it.hasNext())
				{
					Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
					urlConnection.setRequestProperty(pairs.getKey()
							.toString(), pairs.getValue().toString());
					// Each header entry is removed from the returned table as soon as it is
					// applied.
					it.remove();
				}
			}

			urlConnection.setUseCaches(false);

			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("Cookie", Utils.getCookies());

			if(GlobalConfigs.isDebugMode()){
				Utils.setUpCA(urlConnection);
			}
			
			urlConnection.connect();
			// getContentLength() is -1 when the server sends no length; progress is then never
			// published.
			int contentLength = urlConnection.getContentLength();
				int code = urlConnection.getResponseCode();
				Logger.e(getClass().getSimpleName(), "code - " + code);
				// On any other status nothing is written and file stays null, so the delegate
				// receives false and null.
				if (code == HttpsURLConnection.HTTP_OK)
				{

					File rootPath = null;

					/*
					 * Check if external storage is available
					 */
					if (Environment.getExternalStorageState().equalsIgnoreCase(
							"mounted"))
					{
						/*
						 * If its available; then go for external
						 * storage/cacheDir.
						 */
						rootPath = mStoreAsCache ? mContext
								.getExternalCacheDir() : Environment
								.getExternalStorageDirectory();
					}
					else
					{
						/*
						 * If its not available; then go for either
						 * cacheDir or internalMemory.
						 */
						rootPath = mStoreAsCache ? mContext.getCacheDir()
								: mContext.getFilesDir();
					}

					root = new File(rootPath.getAbsolutePath()
							+ "/tiaa");

					if (mStoreAsCache)
					{
						/*
						 * Delete old files from the previous sessions,
						 * update the session as soon as you do it.
						 */
						if (sFirstLoad)
						{
							if (root.exists())
							{

								if (root.listFiles() != null)
								{
									for (File temp : root.listFiles())
									{
										temp.delete();
									}
									root.mkdirs();
								}
								else
								{
									root.mkdirs();
								}

							}
							else
							{
								root.mkdirs();
							}
						}
						else
						{
							root.mkdirs();
						}
					}
					else
					{
						root.mkdirs();
					}

					// Flipping the flag after the first cache download keeps files from this
					// session when later downloads run.
					if (sFirstLoad && mStoreAsCache)
					{
						sFirstLoad = false;
					}

					File target = new File(root, realName);
					// A name such as "../x.pdf" resolves outside root; the IOException thrown here
					// nulls file, so the download reports failure.
					if (!isInsideFolder(root, target))
					{
						throw new IOException("File name outside download folder: " + realName);
					}
					file = target;

					if (mDeleteDuplicate)
					{
						/*
						 * Delete any stale versions that were downloaded
						 * with the same name earlier.
						 */
						if (file.exists())
						{
							file.delete();
						}
					}
					else
					{
						/*
						 * Else we duplicate the files by appending the
						 * number with the file-name.
						 */
						int iter = 1;
						// The suffix is rebuilt from realName each pass, so "report.pdf" becomes
						// "report(1).pdf", then "report(2).pdf", never "report(1)(2).pdf". A name
						// without a dot, such as "notes", becomes "notes(1)".
						while (file.exists())
						{
							int tempLength = realName.lastIndexOf(".");
							if (tempLength < 0)
							{
								tempLength = realName.length();
							}
							String beginning = realName
									.substring(0, tempLength);
							String end = realName.substring(tempLength,
									realName.length());

							File candidate = new File(root, beginning + "(" + iter + ")"
									+ end);
							if (!isInsideFolder(root, candidate))
							{
								file = null;
								throw new IOException("File name outside download folder: " + realName);
							}
							file = candidate;
							iter++;
						}
					}

					file.createNewFile();
					mInputStream = urlConnection.getInputStream();
					mOutputStream = new FileOutputStream(file);

					byte data[] = new byte[4096];
					long downloaded = 0;
					int count = 0;
					while ((count = mInputStream.read(data)) != -1)
					{
						// The finally block still closes the output stream and records the partial
						// file, but AsyncTask does not call onPostExecute for a cancelled task, so
						// the delegate is not notified.
						if (isCancelled())
						{
							mInputStream.close();
							urlConnection.disconnect();
							return null;
						}

						downloaded += count;

						if (contentLength > 0)
						{
							// The long multiplication avoids int overflow on large files; for
							// example, 2048 of 8192 bytes gives 25.
							int currentProgress = (int) ((downloaded * 100) / contentLength);
							publishProgress(currentProgress);
						}

						mOutputStream.write(data, 0, count);
					}
				}
			urlConnection.disconnect();
		}
		
		catch (MalformedURLException e)
		{
			Logger.e(getClass().getSimpleName(), "MalformedURLException", e);
		}
		catch (IOException e)
		{
			Logger.e(getClass().getSimpleName(), "IOException", e);
			file = null;
		}
		catch (NoSuchAlgorithmException e)
		{
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
		catch (KeyStoreException e)
		{
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
		catch (KeyManagementException e)
		{
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
		catch (CertificateException e)
		{
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
		catch (UnrecoverableKeyException e)
		{
			Log.e(getClass().getSimpleName(), e.getMessage());
		} 
		finally
		{
			try
			{
				// The output stream is closed before success is recorded; if close() throws,
				// returnSuccessfulResponse is skipped and the task reports failure.
				if(mOutputStream!= null){
					mOutputStream.close();
				}
				if (file != null)
				{
					returnSuccessfulResponse(file);
				}

				if (mInputStream != null)
				{
					mInputStream.close();
				}
			}
			catch (IOException e)
			{
				Logger.e(getClass().getSimpleName(), "IOException", e);
			}

		}

		return null;
	}
	
	/**
	 * Uses the shared thread pool, so several downloads run at once rather than one after another
	 * on the serial executor.
	 */
	public void executeInParallel() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);

		// Called only when the task was not cancelled; on any failure the delegate receives false
		// and a null file.
		mFileTaskDelegate.onDataRetrieved(isSuccessful, mFile);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		// Progress values from publishProgress arrive here, but nothing is done with them beyond
		// the base call.
		super.onProgressUpdate(values);

	}

	private static boolean isInsideFolder(File folder, File file) throws IOException
	{
		// The trailing separator stops a sibling such as "/x/tiaa2/f" from matching the folder
		// "/x/tiaa".
		String folderPath = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}

	private void returnSuccessfulResponse(File file) throws IOException
	{
		// Called from the finally block only when file is non-null, which means the status was 200
		// and no IOException cleared it.
		mFile = file;
		isSuccessful = true;
	}

	/**
	 * When set, an existing file with the same name is deleted instead of
	 * saving a numbered copy.
	 */
	public void setDeleteDuplicate()
	{
		// Takes effect only if called before the task executes.
		mDeleteDuplicate = true;
	}

	/**
	 * Set the caching for the downloaded file
	 */
	public void setStoreAsCache()
	{
		// This also makes the first such download in the process delete the files left in the
		// cache folder from earlier.
		mStoreAsCache = true;
	}
}
