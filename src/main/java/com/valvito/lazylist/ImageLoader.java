/*
 * Loads images for ImageView widgets on one background thread. queuePhoto pushes a task onto a
 * stack and wakes PhotosLoader, which pops the newest task and gets a bitmap through getBitmap:
 * the file cache first, then an HTTP download saved into that file. The loader stores the result
 * in memoryCache and hands it to BitmapDisplayer on the UI thread. The stack's monitor is the lock
 * the queueing and loader threads share for waiting, pushing and popping, and decoding shrinks
 * each image by a power of two to fit the target view's current size.
 */
package com.valvito.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytavia.simplymarry.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class ImageLoader {
      
    MemoryCache memoryCache=new MemoryCache();
    FileCache fileCache;
    /**
     * Maps each view to a URL. The loader displays a result only when the view's entry still
     * equals the task's URL, so a view since given another URL does not receive an older image.
     * Weak keys let a view be collected while still mapped, and the synchronized wrapper allows
     * access from the loader thread.
     */
    private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    PhotosQueue photosQueue=new PhotosQueue();
    PhotosLoader photosLoader=new PhotosLoader();
    public ImageLoader(Context context){
        // One step below normal priority, so the scheduler favours the UI thread over the loader
        // when both are runnable.
        photosLoader.setPriority(Thread.NORM_PRIORITY-1);
        fileCache=new FileCache(context);
    }
    
    final int placeholderResId = R.drawable.img_placeholder;
        
    /**
     * Reads the file twice: a bounds-only pass that fills outWidth and outHeight without
     * allocating pixels, then a real decode with inSampleSize. Returns null when the file is
     * missing or unreadable, which getBitmap treats as a cache miss.
     */
    private Bitmap decodeFile(File f, ImageView imageView){
        try {
            //decode image size            
        	 BitmapFactory.Options o2 = new BitmapFactory.Options();
             o2.inJustDecodeBounds = true;
             FileInputStream boundsIn = new FileInputStream(f);
             try {
                 BitmapFactory.decodeStream(boundsIn,null,o2);
             } finally {
                 boundsIn.close();
             }
            
             int width_tmp = o2.outWidth, height_tmp = o2.outHeight;
             int dstWidth = imageView.getWidth();
        	 int dstHeight = imageView.getHeight();
            
             int scale = 1;
             // Halves the size while both halves still reach the view's size. Example: a 1000x800
             // image for a 200x150 view goes to 500x400 (scale 2), then 250x200 (scale 4), then
             // stops because 125 < 200, so scale is 4. A view not yet laid out (both sizes 0)
             // keeps scale 1, and the full image is decoded.
             while(true){              
                 if((dstWidth <= 0 && dstHeight <= 0) || width_tmp/2 < dstWidth || height_tmp/2 < dstHeight)
                     break;
                 width_tmp /= 2;
                 height_tmp /= 2;
                 scale *= 2;
             }

             BitmapFactory.Options o2d = new BitmapFactory.Options();
             o2d.inSampleSize = scale;
             Bitmap scaledBitmap;
             FileInputStream decodeIn = new FileInputStream(f);
             try {
                 scaledBitmap = BitmapFactory.decodeStream(decodeIn, null, o2d);
             } finally {
                 decodeIn.close();
             }
        	
            return scaledBitmap;
            
        } catch (FileNotFoundException e) {
        } catch (IOException e) {}
        return null;
    }
    
    private Bitmap getBitmap(String url, ImageView imageView) 
    {
        url = url.toString();
    	if(!url.contains("http"))
    		url = "http://"+url;
    	url = url.replaceAll(" ", "%20");
    	url = url.trim();
        File f=fileCache.getFile(url);
        
        //from SD cache
        Bitmap b = decodeFile(f, imageView);
        if(b!=null)
            return b;

        //from web
        try {
            Bitmap bitmap=null;
            URL imageUrl = new URL(url);
            HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream is=conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            Utils.CopyStream(is, os);
            os.close();
            bitmap = decodeFile(f, imageView);
            return bitmap;
        } catch (Exception ex){
           ex.printStackTrace();
           // Any failure, including the unchecked exception CopyStream throws, deletes the file,
           // so a partial download is not later read as a cache hit.
           f.delete();
           return null;
        }
    }
    
    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public ProgressBar progressBar;
        
        public PhotoToLoad(String u, ImageView i, ProgressBar p){
            url=u; 
            imageView=i;
            progressBar=p;
        }
    }
    
    class PhotosQueue
    {
        /**
         * A stack, so the most recently queued view is loaded first; it is also the monitor the
         * loader waits on.
         */
        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
        
        //removes all instances of this ImageView
        public void Clean(ImageView view)
        {
            synchronized(photosToLoad){
                // The index advances only when nothing was removed, because remove shifts the next
                // entry into position i.
                for(int i = 0 ;i < photosToLoad.size();){
                    if(photosToLoad.get(i).imageView==view)
                        photosToLoad.remove(i);
                    else ++i;
                }
            }
        }
    }
    
    class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true)
                {
                    //thread waits until there are images in the queue to be loaded
                    if(photosQueue.photosToLoad.size()==0)
                        synchronized(photosQueue.photosToLoad){
                            // Sleeps until queuePhoto pushes and calls notifyAll on this same
                            // stack; the size is checked again below before popping.
                            photosQueue.photosToLoad.wait();
                        }
                    if(photosQueue.photosToLoad.size()!=0)
                    {
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            // Pops under the lock because queuePhoto and Clean change the stack
                            // from other threads.
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        Bitmap bmp =getBitmap(photoToLoad.url, photoToLoad.imageView);
                        memoryCache.put(photoToLoad.url, bmp);
                        String tag=imageViews.get(photoToLoad.imageView);
                        if(tag!=null && tag.equals(photoToLoad.url)){
                        	
                            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.progressBar);
                            // Requires the view's context to be an Activity; the bitmap is posted
                            // to its UI thread because views may be changed only there.
                            Activity a=(Activity)photoToLoad.imageView.getContext();
                            a.runOnUiThread(bd);
                        }
                    }
                    // Checked once per pass, so an interrupt that arrives while a download runs
                    // still ends the loop; an interrupt during wait() ends it through
                    // InterruptedException instead.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {}
        }
    }
    
    /**
     * Clean first drops pending tasks for this view, so an older request for it is not loaded
     * after the new one; the push and the wakeup then happen under the stack lock the loader waits
     * on.
     */
    private void queuePhoto(String url, Activity activity, ImageView imageView, ProgressBar progressBar)
    {
        //delete old images in the queue, loading the last is more important
        photosQueue.Clean(imageView);
        PhotoToLoad p=new PhotoToLoad(url, imageView, progressBar);
        synchronized(photosQueue.photosToLoad){
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }
        
        // The loader starts with the first queued task; the NEW check keeps start() from being
        // called twice, which Thread does not allow.
        if(photosLoader.getState() == Thread.State.NEW)
            photosLoader.start();
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        ProgressBar progressBar;
        public BitmapDisplayer(Bitmap b, ImageView i, ProgressBar p){bitmap=b; imageView=i; progressBar=p;}
        public void run()
        {
            // A progress bar is hidden only on success and only when one was given; a null bitmap
            // shows the placeholder and leaves the bar as it is.
            if(bitmap!=null){
            	if(progressBar!= null)progressBar.setVisibility(View.INVISIBLE);
            	imageView.setImageBitmap(bitmap);
            }else
                imageView.setImageResource(R.drawable.img_placeholder);            
        }
    }

    public void clearCache() 
    {
        memoryCache.clear();
        fileCache.clear();
    }
    
    public void stopThread(){
    	// Either wakes a waiting loader with InterruptedException or lets the check at the end of
    	// its loop stop it; queued tasks stay on the stack.
    	photosLoader.interrupt();
    }
}
