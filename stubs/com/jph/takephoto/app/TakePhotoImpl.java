// Stand-in for TakePhoto (com.jph.takephoto): starts the system camera (ACTION_IMAGE_CAPTURE into the given Uri; a
// file Uri is shared as content://<package>.fileprovider) or gallery (ACTION_GET_CONTENT, several images allowed)
// for an Activity or a support Fragment, and turns the result into TImage file paths (a content Uri is copied
// into a file in the cache dir, one per Uri).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001, REQUEST_PICK = 1002;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (activity != null) activity.startActivityForResult(intent, requestCode);
            else fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<>()), "没有可用的应用");
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) { // a file Uri may not leave the app: share it by the FileProvider
            Context c = context();
            target = FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        onPickMultiple(1);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The library opens its own album screen for several images, and that screen enforces the
        // limit; here the system chooser may return more, and onActivityResult keeps only the
        // first limit of them.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAPTURE) {
                String path = pathOf(outPutUri);
                if (new File(path).length() > 0) images.add(new TImage(path, TImage.FromType.CAMERA));
            } else if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && images.size() < limit; i++) {
                        images.add(new TImage(pathOf(clip.getItemAt(i).getUri()), TImage.FromType.OTHER));
                    }
                } else if (data.getData() != null) {
                    images.add(new TImage(pathOf(data.getData()), TImage.FromType.OTHER));
                }
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(images), e.toString());
            return;
        }
        if (images.isEmpty()) listener.takeFail(new TResult(images), "没有获取到图片");
        else listener.takeSuccess(new TResult(images));
    }

    private String pathOf(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context c = context();
        String type = c.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = c.getExternalCacheDir() != null ? c.getExternalCacheDir() : c.getCacheDir();
        // one copy per Uri, so picking the same picture again gives the same path
        File file = new File(dir, "takephoto_" + Integer.toHexString(uri.toString().hashCode()) + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return file.getPath();
    }
}
