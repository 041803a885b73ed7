/*
 * Groups AlbumFile entries under one time string. AlbumFile is a File subclass that also carries a
 * selection flag, a Bitmap, a type int and text fields, and its mUrl starts as the path it was
 * built with.
 */
package cn.welnovel.lhzm.dto;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumDto {
    private String time;

    private List<AlbumFile> mFiles;

    public MyAlbumDto() {
    }

    /**
     * When mFiles is null, a fresh empty list is returned but not stored, so items added to it are
     * lost; call setFiles first to keep them.
     */
    public List<AlbumFile> getFiles() {
        return mFiles == null ? new ArrayList<>() : mFiles;
    }

    public String getTime() {
        return time;
    }

    public void setFiles(List<AlbumFile> mFiles) {
        this.mFiles = mFiles;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "MyAlbumDto{" +
                "time='" + time + '\'' +
                ", mFiles=" + mFiles +
                '}';
    }

    public MyAlbumDto(String time) {
        this.time = time;
    }



    public static class AlbumFile extends File{
        public boolean selected;
        public Bitmap bitmap;
        public int type;
        public String mUrl;
        public String mUid;
        public String time;
        /**
         * name is separate from File.getName(), which comes from the path, and nothing here keeps
         * the two in step.
         */
        public String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public String getUid() {
            return mUid;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getUrl() {
            return mUrl;
        }

        public AlbumFile(@NonNull String pathname) {
            super(pathname);
            // For example, new AlbumFile("/a/b.jpg") gives mUrl "/a/b.jpg". Later writes to mUrl
            // leave the File's own path unchanged.
            mUrl =pathname;
        }

        @NonNull
        @Override
        public String toString() {
            // Replaces File.toString, which returns the path, so code that relies on toString for
            // the path gets this summary instead.
            return "AlbumFile{" +
                    "selected=" + selected +
                    ", bitmap=" + bitmap +
                    ", type=" + type +
                    ", mUrl='" + mUrl + '\'' +
                    ", mUid='" + mUid + '\'' +
                    ", time='" + time + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }


}
