package com.valvito.lazylist;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images, one file per URL, in the app's cache directory.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context){
        cacheDir=new File(context.getCacheDir(), "LazyList");
        cacheDir.mkdirs();
    }

    /**
     * The file is named after the URL's hash code; it exists only once the image was downloaded.
     */
    public File getFile(String url){
        // Different URLs with the same hash code share one file, and a negative hash gives a name
        // starting with "-".
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clear(){
        File[] files=cacheDir.listFiles();
        // listFiles gives null when the directory is missing or can't be read.
        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }
}
