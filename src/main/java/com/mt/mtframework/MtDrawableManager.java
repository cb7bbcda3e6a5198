/*
 * Downloads images over HTTP, decodes them into Bitmaps and keeps them in one of two caches held
 * by a lazily created singleton. retriveThumbImg reads all the bytes. fetchBitmap then decodes
 * them downsampled through decodeToLowResImage into a strong map, while fetchBitmap1 decodes them
 * at full size into a map of soft references. The OnThread methods run one of these fetches on a
 * new thread and post the result through a Handler made on the calling thread, which sets an
 * ImageView's bitmap or background. Two static helpers pick a power-of-two sample size from the
 * image bounds before decoding.
 */
package com.mt.mtframework;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MtDrawableManager {
	
    /**
     * Strong cache from URL to downsampled Bitmap, filled only by fetchBitmap; nothing here
     * removes entries, so each bitmap stays referenced as long as the singleton does.
     */
    private final Map drawableMap;
    
    /**
     * URL to soft reference of a full-size bitmap, used by fetchBitmap1; once the collector clears
     * a referent, the image is downloaded again.
     */
    private Map<String, SoftReference<Bitmap>> imageCache;
    
    private static MtDrawableManager _instance = null;
    
    private MtDrawableManager() {
    	// Synchronized wrappers because fetch threads write these maps while the UI thread reads
    	// them.
    	drawableMap = Collections.synchronizedMap(new HashMap());
    	imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    }
    
    public static MtDrawableManager getInstance()
    {
    	// Creates the single instance on the first call and returns that same one on later calls.
    	if (_instance == null)
    		_instance = new MtDrawableManager();
    	return _instance;
    }
    	
    /**
     * Returns the cached downsampled bitmap, or downloads and decodes one; null for an empty URL,
     * a failed or empty download, or a failed decode. sURL must not be null because its length is
     * read first.
     */
    public Bitmap fetchBitmap(String sURL) {
        if (sURL.length() == 0)
        	return null;
        Bitmap bm = (Bitmap) drawableMap.get(sURL);
        
        if (bm == null) {
        	byte[] ba = retriveThumbImg(sURL);
        	if (ba == null)
        		return null;
        	if (ba.length > 0)
        	{
        		try {
        			// With 700x700 both thresholds are 280 px; a 2000x1500 image halves to
        			// 1000x750 and then 500x375, so scale 4, since 250 would drop below 280.
        			bm = decodeToLowResImage(ba, 700, 700);
				} catch (IOException e) {
					e.printStackTrace();
				}
        		// Only successful decodes are cached, so a failure is retried on the next call.
        		if (bm != null)
        			drawableMap.put(sURL, bm);
        	}
        	else
        		return null;
        }
        return bm;
    }
    
    public void fetchBitmapOnThread(final String sURL, final ImageView imageView) {
 	        // A cached bitmap is shown at once, but the background fetch still runs; fetchBitmap
 	        // then hits the cache and the handler sets the same bitmap again.
 	        if (drawableMap.containsKey(sURL)) {
 	            imageView.setImageBitmap((Bitmap) drawableMap.get(sURL));
 	        }

 	        // Handler() binds to the calling thread's Looper, so call this from a thread with a
 	        // Looper, normally the UI thread, for the ImageView to be updated there.
 	        final Handler handler = new Handler() {
 	            @Override
 	            public void handleMessage(Message message) {
 	                imageView.setImageBitmap((Bitmap) message.obj);
 	            }
 	        };

 	        Thread thread = new Thread() {
 	            @Override
 	            public void run() {
 	            	Bitmap bm = fetchBitmap(sURL);
 	            	 // The bitmap may be null after a failed fetch, and setImageBitmap(null) then
 	            	 // clears the view.
 	            	 Message message = handler.obtainMessage(1, bm);
 	                 handler.sendMessage(message);
 	            }
 	        };
 	        thread.start();
 	    }

    /**
     * Reads the whole response body into an array sized to exactly the bytes read, with 5-second
     * connect and read timeouts; returns null on any exception, and the finally block disconnects
     * in every case.
     */
    public static byte[] retriveThumbImg(String imgUrl) {
    	HttpURLConnection conn = null;
    	byte[] imgData=null;
    	byte[] BufferChunk = null;
    	ArrayList<byte[]> BufferChunkList = new ArrayList<byte[]>();
    	// Bytes gather in full 8192-byte chunks in BufferChunkList plus one current chunk filled
    	// up to nOffset.
    	int CHUNKSIZE = 8192;
    	int nOffset = 0;
        int nBytesToCopy ;
        int nBufferSpaceLeft = CHUNKSIZE; // how much space left in BufferChunk
        
    	try {
    		String userAgent = null ;
    		try {
    			Log.d("Monty", "image url=" + imgUrl);
    			URL url = new URL(imgUrl);
    			
    			boolean status= false;
    			conn = (HttpURLConnection) url.openConnection();
    			if (status) {
    				conn.setRequestProperty("User-Agent", userAgent);
    			}
    			
    			conn.setConnectTimeout(5000);
    			conn.setReadTimeout(5000);
    			int BUFFERSIZE = 1024;
        		byte[] b = new byte[BUFFERSIZE];
        		BufferChunk = new byte[CHUNKSIZE];
        		
            	
    			DataInputStream  in = new DataInputStream(conn.getInputStream());
				
				int read;
				while ((read = in.read(b)) != -1) {
					// On overflow the free space is filled, the chunk is stored, and the rest
					// starts a new chunk; e.g. 8000 bytes held plus a 1024-byte read puts 192
					// bytes in and 832 in the new chunk, so nOffset is 832. A read never exceeds
					// 1024, so the rest always fits, and an exactly full chunk is stored on the
					// next read after a zero-byte copy.
					if (read > nBufferSpaceLeft )
					{
						System.arraycopy(b, 0, BufferChunk, nOffset, nBufferSpaceLeft);
						BufferChunkList.add(BufferChunk);
						nBytesToCopy = read - nBufferSpaceLeft;
						BufferChunk = new byte[CHUNKSIZE];
						nOffset = nBytesToCopy;
						System.arraycopy(b, nBufferSpaceLeft, BufferChunk, 0, nBytesToCopy);
					}
					else
					{
						System.arraycopy(b, 0, BufferChunk, nOffset, read);
						nOffset += read;
					}
					nBufferSpaceLeft = CHUNKSIZE - nOffset;
					
				}
				if (in != null)
					in.close();
				
				// Length is stored chunks times 8192 plus nOffset; e.g. 2 chunks and nOffset 832
				// give 17216 bytes.
				imgData = new byte[CHUNKSIZE*BufferChunkList.size() + nOffset];
				int nIndex = 0;
				for (byte[] data : BufferChunkList) {
				        System.arraycopy(data, 0, imgData, nIndex, CHUNKSIZE);
				        nIndex += CHUNKSIZE;
				    }
				    System.arraycopy(BufferChunk, 0, imgData, nIndex, nOffset);
				
				return imgData;
    			
    		} catch (SocketTimeoutException ex) {
    			return null;
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			return null;
    		}
    	} finally {
    		if (conn != null) {
    			conn.disconnect();
    		}
    	}
    
    }
    
 /**
  * Same flow as fetchBitmapOnThread, but it sets the background, wrapping each bitmap in a new
  * BitmapDrawable.
  */
 public void fetchBackgroundOnThread(final String urlString, final ImageView imageView) {
    	
  	    if (drawableMap.containsKey(urlString)) {
  	        imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) drawableMap.get(urlString)));
  	    }
  	    
  	    final Handler handler = new Handler() {
  	        @Override
  	        public void handleMessage(Message message) {
  	        	imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) message.obj));  
  	        }
  	    };

  	    Thread thread = new Thread() {
  	        @Override
  	        public void run() {
 				
 	                	 Bitmap bm = fetchBitmap(urlString);
 	                	 Message message = handler.obtainMessage(1, bm);
 	                     handler.sendMessage(message);
  	        }
  	    };
  	    thread.start();
  	}     
    
 /**
  * Decodes the same bytes twice: first bounds only, then pixels with inSampleSize set to the
  * largest power of two that keeps both sides at or above 40% of the requested size.
  */
 public static Bitmap decodeToLowResImage(byte[] imgdata, int WIDTH, int HEIGHT) 	throws IOException{
	 Bitmap scaledBitmap = null;
	 try{
	 // decode image size
	 	BitmapFactory.Options o = new BitmapFactory.Options();
	 	o.inJustDecodeBounds = true;
	 	BitmapFactory.decodeStream(new ByteArrayInputStream(imgdata), null, o);
	 	System.out.println("inside ");
 
	 // Find the correct scale value. It should be the power of 2.
	 final int REQUIRED_SIZE_WIDTH=(int) ((WIDTH)*.4);
	 final int REQUIRED_SIZE_HEIGHT=(int)((HEIGHT)*.4);
	 int width_tmp=o.outWidth, height_tmp=o.outHeight;
	 int scale=1;
	 while(true){
	 // Stops as soon as one more halving would put either side below its threshold, so an image
	 // already under the threshold decodes at scale 1.
	 if(width_tmp/2<REQUIRED_SIZE_WIDTH || height_tmp/2<REQUIRED_SIZE_HEIGHT){
	 break;
	 }
	 width_tmp/=2;
	 height_tmp/=2;
	 scale*=2;
	 }
 
	 System.out.println(" Scale ::::: " + scale);
 
	 // decode with inSampleSize
	 BitmapFactory.Options o2 = new BitmapFactory.Options();
	 o2.inSampleSize=scale;
	 scaledBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imgdata), null, o2);
	 }
	 catch(OutOfMemoryError oom){
		 
		 System.out.println("OutOfMemoryError ::::: "+ oom.getMessage());
		 // Running out of memory while decoding yields null instead of propagating the error.
		 scaledBitmap = null;
 
	 }
	return scaledBitmap;
 }
  
 
 
 /**
  * Same two-pass sampling, read from a resource; e.g. a 100x100 request gives 40 px thresholds, so
  * an 800x600 resource decodes at scale 8 (100x75), since 37 < 40 stops the loop.
  */
 public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
	 Bitmap scaledBitmap = null;
	 try{
	 // decode image size
	 	BitmapFactory.Options o = new BitmapFactory.Options();
	 	o.inJustDecodeBounds = true;
	 	BitmapFactory.decodeResource(res, resId, o);
	 	System.out.println("inside ");
		 // Find the correct scale value. It should be the power of 2.
		 final int REQUIRED_SIZE_WIDTH=(int) ((reqWidth)*.4);
		 final int REQUIRED_SIZE_HEIGHT=(int)((reqHeight)*.4);
		 int width_tmp=o.outWidth, height_tmp=o.outHeight;
		 int scale=1;
		 while(true){
			 if(width_tmp/2<REQUIRED_SIZE_WIDTH || height_tmp/2<REQUIRED_SIZE_HEIGHT){
				 break;
			 }
			 width_tmp/=2;
			 height_tmp/=2;
			 scale*=2;
			 }
		 System.out.println(" Scale ::::: " + scale);
		 // decode with inSampleSize
		 BitmapFactory.Options o2 = new BitmapFactory.Options();
		 o2.inSampleSize=scale;
		 scaledBitmap = BitmapFactory.decodeResource(res, resId, o2);
		 }
	 catch(OutOfMemoryError oom){
		 System.out.println("OutOfMemoryError ::::: "+ oom.getMessage());
		 scaledBitmap = null;
	 }
	return scaledBitmap;
 }
 
 
 /**
  * Soft-cache variant: shows a still-live cached bitmap at once, then always fetches through
  * fetchBitmap1 on a new thread and sets the result as the background.
  */
 public void fetchBackgroundBitmapOnThread(final String sURL, final ImageView imageView) {
	  	 System.gc();
	 	 Bitmap b = getFromCache(sURL);
	 	 System.gc();
	 	 if (b != null) {
	 		Drawable d = new BitmapDrawable(b);
	 		imageView.setBackgroundDrawable(d);
	 	 }
	 	 final Handler handler = new Handler() {
	 	       @Override
	 	       public void handleMessage(Message message) {
	 	    	  Drawable d = new BitmapDrawable((Bitmap) message.obj); 
	 	    	  imageView.setBackgroundDrawable(d); 
	 	       }
	 	 };

	 	 Thread thread = new Thread() {
	 	       @Override
	 	       public void run() {
	 	    	   System.gc();
	 	    		Bitmap b = fetchBitmap1(sURL);
	 				Message message = handler.obtainMessage(1, b);
	 	            handler.sendMessage(message);
	 	       } 
	 	 };
	 	   thread.start();
 	}
 
 /**
  * Only a soft reference is stored, so this cache alone never keeps a bitmap alive.
  */
 private void putInCache( String url,  Bitmap b) {
	  System.gc();
	  imageCache.put(url, new SoftReference<Bitmap>(b));
 }
  private Bitmap getFromCache( String url) {
	  Bitmap bitmap=null;
	  // A cleared reference keeps its key, so ref.get() returns null and the caller downloads
	  // again.
	  if(imageCache.containsKey(url)) {
	       SoftReference<Bitmap> ref=imageCache.get(url);
	       bitmap=ref.get();
	  }
	  return(bitmap);
  }

  /**
   * Like fetchBitmap, but it returns null for a null URL, uses the soft-reference cache, and
   * decodes at full size with no sampling and no out-of-memory handling.
   */
  public Bitmap fetchBitmap1(String sURL) {
		byte[] ba ;
		Bitmap bm = null;
		
		System.gc();
		 if(sURL==null)
		 return(null);

		 if (sURL.length() == 0)
		 return(null);
		 bm = getFromCache(sURL);
		 
		 if (bm == null) {  

         	ba = retriveThumbImg(sURL);
         	if (ba == null)
         		return null;
         	if (ba.length > 0)
         	{
         		System.gc();
         		bm = BitmapFactory.decodeByteArray(ba, 0, ba.length);
         		if (bm != null)
         			{
         				putInCache(sURL, bm);
         			}
         	}
         	else
         		return null;
             }


		return(bm);
	}

}
