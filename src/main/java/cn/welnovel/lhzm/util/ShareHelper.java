/*
 * Sends pictures, files, videos, text and web pages through the WeChat open SDK (IWXAPI). The
 * public shareVideo route hands the file to the system share sheet through SystemShareUtil
 * instead. A caller builds a content object with a create method, then passes it with a scene
 * value to shareContent, which checks that the app is installed and dispatches on the content's
 * share type. File, video and video-export work runs on MeshTaskExecutor, while text, image and
 * web page requests are built on the calling thread. The API object is made and registered when
 * the shared instance is constructed.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import com.hle.mankasmart.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareHelper {

    private Context context;
    private IWXAPI api;
    /**
     * Neither volatile nor locked, and init replaces it on every call.
     */
    private static ShareHelper instance;

    /**
     * Always builds a new instance and registers again, replacing any earlier one.
     */
    public static ShareHelper init(Context context) {
        instance = new ShareHelper(context);
        return instance;
    }

    /** The shared instance (made, and the app registered, on the first call). */
    public static ShareHelper getInstance(Context context) {
        // Later calls ignore the context they pass. The first context stays stored and is used for
        // toasts, resources and the FileProvider authority.
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    private ShareHelper(Context context) {
        this.context = context;
        registerApp(context); // 初始化时注册App
    }

    /**
     * The API object is made once per instance, while registerApp runs on every call.
     */
    private void registerApp(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        }
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Each create method keeps its last content in one of these fields, but sharing uses the
     * object passed in.
     */
    private ShareContent imageContent;

    public ShareContent createImageContent(String path) {
        imageContent = new ShareInfo(path);
        return imageContent;
    }

    public ShareContent createShareInfo(String path) {
        return createImageContent(path);
    }

    public void share(ShareInfo shareInfo, int shareType) {
        shareContent(shareInfo, shareType);
    }

    /**
     * Goes to the system share sheet rather than the SDK's video message, and shareType is not
     * used along that path.
     */
    public void shareVideo(VideoShareContent content, int shareType, Context ctx) {
        shareVideoFileIfInstalled(content, shareType, ctx);
    }

    private ShareContent videoContent;


    public ShareContent createVideoContent(String path) {
        videoContent = new VideoShareContent(path);
        return videoContent;
    }

    private ShareContent fileContent;
    public ShareContent createFileContent(String path){
        fileContent = new FileShareContent(path);
        return fileContent;
    }
    /**
     * shareType is sent as the request's scene, while the branch is picked by the content's own
     * type. A type with no case does nothing.
     */
    public void shareContent(ShareContent shareContent, int shareType) {
        // 检查微信是否已安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.aaa, Toast.LENGTH_SHORT).show();
            return;
        }

        // 根据分享类型调用具体的分享方法
        switch (shareContent.getShareType()) {
            case ShareContent.SHARE_TEXT:
                shareText(shareContent, shareType);
                break;
            case ShareContent.SHARE_IMAGE:
                shareImage(shareContent, shareType);
                break;
            case ShareContent.SHARE_WEBPAGE:
                shareWebpage(shareContent, shareType);
                break;
            case ShareContent.SHARE_VIDEO:
                shareVideo(shareContent, shareType);
                break;
            case ShareContent.SHARE_FILE:
                shareFile(shareContent,shareType);
                break;
        }
    }

    public void shareVideoFileIfInstalled(ShareContent shareContent, int shareType, final Context ctx) {
        // 检查微信是否已安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.aaa, Toast.LENGTH_SHORT).show();
            return;
        }

        exportVideoFile(shareContent, shareType, ctx);
    }


    private void shareText(ShareContent content, int shareType) {
        WXTextObject textObj;
        String text = content.getDescription();

        // 初始化WXTextObject对象
        textObj = new WXTextObject();
        textObj.text = text;

        // 初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构建分享请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = withTimestamp("textshare");
        req.message = msg;
        req.scene = shareType;

        // 发送分享请求
        api.sendReq(req);
    }

    /**
     * Example: prefix "video" at 1234 ms gives "video1234", and a null prefix gives just "1234".
     */
    private String withTimestamp(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }

    }

    private void exportVideoFile(final ShareContent content, int shareType,final Context ctx){
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the scene value passed to exportVideoFile is not
                // used here.
                SystemShareUtil.shareFile(ctx, new File(content.getPath()), "视频");

            }
        });


    }

    public void shareFile(final ShareContent content, final int shareType) {
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 初始化WXFileObject对象
                WXFileObject fileObj = new WXFileObject();
                fileObj.filePath = content.getPath(); // 设置文件路径
                fileObj.fileData = null; // 文件数据为空，因为我们使用文件路径

                // 初始化WXMediaMessage对象
                WXMediaMessage mediaMsg = new WXMediaMessage();
                mediaMsg.mediaObject = fileObj;
                mediaMsg.title = context.getResources().getString(R.string.abf);
                mediaMsg.description = "";

                // A video thumbnail is tried for any file. When it comes back null, as it can for
                // files that are not videos, the message is sent without thumbData.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(content.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                if (thumb != null) {
                    byte[] bytes = BitmapUtils.bitmapToPngBytes(thumb, true); // 将缩略图转换为字节数组
                    mediaMsg.thumbData = bytes; // 设置缩略图数据
                }

                // 构建分享请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Unlike the other requests, this id has no prefix.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = shareType;
                req.message = mediaMsg;

                // 发送分享请求
                api.sendReq(req);
            }
        });

    }

    /**
     * Inner, non-static class with a private constructor. Only classes nested in ShareHelper can
     * extend it, and each instance needs an enclosing ShareHelper, which is why the create methods
     * build them.
     */
    public abstract class ShareContent {
        private ShareContent() {

        }

        protected abstract String getDescription();

        protected abstract int getThumbResId();

        protected abstract int getShareType();

        protected abstract String getTitle();

        protected abstract String getPath();

        /**
         * These are the values getShareType returns and shareContent switches on.
         */
        public static final int SHARE_TEXT = 1;
        public static final int SHARE_IMAGE = 2;
        public static final int SHARE_WEBPAGE = 3;
        public static final int SHARE_VIDEO = 4;
        public static final int SHARE_FILE = 5;
    }

    /**
     * Image content: SHARE_IMAGE sends it through shareImage, which decodes the file at its path.
     */
    public class ShareInfo extends ShareContent {
        private String path;

        public ShareInfo(String path) {
            this.path = path;
        }

        @Override
        protected String getPath() {
            return this.path;
        }

        @Override
        protected String getDescription() {
            return null;
        }

        @Override
        protected int getThumbResId() {
            return 0;
        }

        @Override
        protected int getShareType() {
            return SHARE_IMAGE;
        }

        @Override
        protected String getTitle() {
            return null;
        }
    }

    private void shareImage(ShareContent content, int shareType) {
        Bitmap bmp = BitmapFactory.decodeFile(content.getPath());
        WXImageObject imageObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        // Fixed 150x150 thumbnail, so non-square pictures are stretched. The source is recycled
        // only after both the image object and the scaled copy have been made from it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = BitmapUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = withTimestamp("imgshareappdata");
        req.message = msg;
        req.scene = shareType;

        api.sendReq(req);
    }

    /**
     * File content, sent through shareFile; the -1 thumbnail id is not read on that path.
     */
    public class FileShareContent extends ShareContent {
        private String path;

        public FileShareContent(String path) {
            this.path = path;
        }

        @Override
        protected String getPath() {
            return this.path;
        }

        @Override
        protected String getDescription() {
            return null;
        }

        @Override
        protected int getThumbResId() {
            return -1;
        }

        @Override
        protected int getShareType() {

            return SHARE_FILE;
        }

        @Override
        protected String getTitle() {
            return null;
        }
    }

    /**
     * Video content. Through shareContent it becomes the SDK video message; through the public
     * shareVideo it goes to the system share sheet.
     */
    public class VideoShareContent extends ShareContent {
        private String path;

        public VideoShareContent(String path) {
            this.path = path;
        }

        @Override
        protected String getPath() {
            return this.path;
        }

        @Override
        protected String getDescription() {
            return null;
        }

        @Override
        protected int getThumbResId() {
            return -1;
        }

        @Override
        protected int getShareType() {

            return SHARE_VIDEO;
        }

        @Override
        protected String getTitle() {
            return null;
        }
    }

    private void shareVideo(final ShareContent content, final int shareType) {
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WXVideoObject video = new WXVideoObject();
                // getFileUri returns null when the file is missing, which leaves videoUrl null.
                video.videoUrl = getFileUri(context,new File(content.getPath())); // 路径是文件在设备上的位置

                WXMediaMessage msg = new WXMediaMessage(video);
                msg.title = "视频标题";
                msg.description = "视频描述";

                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(content.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                if (thumb != null) {
                    byte[] bytes = BitmapUtils.bitmapToPngBytes(thumb, true); // 转换Bitmap为byte[]
                    msg.thumbData = bytes; // 设置视频封面
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = withTimestamp("video");
                req.message = msg;
                req.scene = shareType;

                api.sendReq(req);
            }
        });
    }

    private void shareWebpage(ShareContent content, int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Here the path field carries the page URL.
        webpage.webpageUrl = content.getPath(); // 网页的URL

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle(); // 网页标题
        msg.description = content.getDescription(); // 网页描述

        // If the resource id decodes to nothing, a toast is shown and the request is still sent
        // without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), content.getThumbResId());
        if (bmp == null){
            Toast.makeText(context,"图片不能为空",Toast.LENGTH_SHORT).show();
        }else {
            msg.thumbData = BitmapUtils.bitmapToPngBytes(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = withTimestamp("webpage");
        req.message = msg;
        req.scene = shareType;

        api.sendReq(req);
    }


    public boolean supportsFileUri(Context context) {
        // The context argument is unused; only the installed app's reported API level is compared
        // with a fixed value.
        return api.getWXAppSupportAPI() >= 654314752; //当前设备上的微信版本是否支持content:// 的Uri
    }

    public String getFileUri(Context context, File file) {
        if (file == null || !file.exists())
            return null;

        Uri uri;
        if (supportsFileUri(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, this.context.getPackageName() + ".fileProvider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri.toString();
    }
}
