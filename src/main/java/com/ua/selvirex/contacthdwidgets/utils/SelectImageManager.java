/*
 * Obtains an image from the gallery, the camera or a friend-photo picker activity, decodes it on a
 * background thread and passes the bitmap to a listener. showSelectImageDialog stores the activity
 * and listeners, and each dialog button dismisses the dialog and starts an activity with request
 * code 101 (gallery), 102 (camera), 105 or 106 (social). The host activity must forward its
 * results to onActivityResult. PrepareImageAsyncTask dispatches on the request code to
 * getBitmapFromGallery, getBitmapFromCamera or getBitmapFromSocial, and each of these finishes
 * with bitmapProcessingManager.prepareBitmap at the large size. The gallery and camera paths share
 * one temp file created in the constructor: the camera writes its photo into it, and a gallery
 * pick is copied into it. The remove button skips all of this and reports a null bitmap.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.squareup.picasso.Picasso;
import com.ua.selvirex.contacthdwidgets.activity.SelectFriendsPhotoActivity;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SelectImageManager {

    private static SelectImageManager instance;
    /**
     * Set by showSelectImageDialog and read by PrepareImageAsyncTask to report the start and end
     * of decoding.
     */
    private OnImageCompleteListener imageCompliteListener;

    private BitmapProcessingManager bitmapProcessingManager;
    private FileProcessingManager fileProcessingManager;

    private Dialog selectImageDialog;

    private Activity activity;
    /**
     * The single temp file shared by the camera and gallery paths, so each new pick overwrites the
     * previous image.
     */
    private File file;
    private SelectFriendsPhotoActivity.OnFriendSelectedListener onFriendSelectedListener;

    public static SelectImageManager getInstance() {
        if (instance == null) {
            instance = new SelectImageManager();
        }
        return instance;
    }

    /**
     * The temp file is requested once, when the instance is built, and is reused by every later
     * pick.
     */
    public SelectImageManager() {
        bitmapProcessingManager = BitmapProcessingManager.getInstance();
        fileProcessingManager = FileProcessingManager.getInstance();

        file = fileProcessingManager
                .getTempFile(FileProcessingManager.FileType.IMAGE, "TempImage", true);
    }

    public void startGallery(Activity activity) {
        this.activity = activity;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images
                .Media.EXTERNAL_CONTENT_URI);

        if (!IntentUtils.isIntentAvailable(activity, intent)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }

        activity.startActivityForResult(intent, 101);
    }

    /**
     * From Android N on, the camera receives a FileProvider content URI, and on older versions a
     * plain file URI. The provider authority string must match the one declared for the app. The
     * camera writes the full photo into the temp file through EXTRA_OUTPUT.
     */
    public void startCamera(Activity activity) {
        this.activity = activity;

        Uri uri;

        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.ua.selvirex.contacthdwidgetspaid.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Relies on the activity stored by an earlier showSelectImageDialog or start call, because it
     * takes no activity argument.
     */
    public void startVkontakte() {
        Intent intent = new Intent(activity, SelectFriendsPhotoActivity.class);
        intent.putExtra("social_type", ContactType.vk);
        activity.startActivityForResult(intent, 105);
    }

    public void startOdnoklasniki() {
        Intent intent = new Intent(activity, SelectFriendsPhotoActivity.class);
        intent.putExtra("social_type", ContactType.odkl);
        activity.startActivityForResult(intent, 106);
    }

    /**
     * The isRemoveVisible and isSocialVisable flags only show or hide the remove button and the
     * two social buttons. All listeners are stored before the dialog opens so that the later
     * results can reach them.
     */
    public void showSelectImageDialog(final Activity activity,
                                      boolean isRemoveVisible,
                                      boolean isSocialVisable,
                                      final OnImageCompleteListener imageCompliteListener,
                                      final SelectFriendsPhotoActivity.OnFriendSelectedListener onFriendSelectedListener) {
        this.activity = activity;
        this.imageCompliteListener = imageCompliteListener;
        this.onFriendSelectedListener = onFriendSelectedListener;

        LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService((Context.LAYOUT_INFLATER_SERVICE));

        View dialogView = layoutInflater.inflate(R.layout.select_image_dialog, null);

        dialogView.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();

                startGallery(activity);
            }
        });

        dialogView.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();

                startCamera(activity);
            }
        });

        dialogView.findViewById(R.id.vkontakteButton).setVisibility(isSocialVisable ? View.VISIBLE : View.GONE);
        dialogView.findViewById(R.id.vkontakteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();

                startVkontakte();
            }
        });

        dialogView.findViewById(R.id.odnoklassnikiButton).setVisibility(isSocialVisable ? View.VISIBLE : View.GONE);
        dialogView.findViewById(R.id.odnoklassnikiButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();

                startOdnoklasniki();
            }
        });

        dialogView.findViewById(R.id.remove).setVisibility(isRemoveVisible ? View.VISIBLE : View.GONE);
        dialogView.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();

                // Reports null immediately on the UI thread without a task, so onStartPrepareImage
                // is not called for a removal.
                imageCompliteListener.onImageComplete(null);
            }
        });

        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();
            }
        });

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);

        selectImageDialog = dialog;
        // Any exception from show() is ignored, so the dialog may simply not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Code 103 passes this check but matches no branch in doInBackground, so its listener receives
     * null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 101
                || requestCode == 102
                || requestCode == 103
                || requestCode == 105
                || requestCode == 106) {

            if (resultCode == Activity.RESULT_OK) {
                new PrepareImageAsyncTask(requestCode, intent).execute();
            }

        }
    }

    /**
     * Runs on the background thread. The result is read back from the temp file, which is deleted
     * first, so when copying fails no earlier pick is decoded and null is returned.
     */
    public Bitmap getBitmapFromGallery(Intent intent) {

        // When activity or intent is null, nothing is deleted or copied, and prepareBitmap reads
        // whatever the temp file already holds.
        if (activity != null && intent != null) {
            file.delete();
            try {
                Uri uri = intent.getData();

                // A URI with an authority is read through the content resolver, decoded and
                // re-saved into the temp file. OutOfMemoryError is caught here along with
                // exceptions.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    InputStream input = null;

                    try {
                        input = activity.getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        fileProcessingManager.saveBitmapToFile(bitmap, file.getName(), FileProcessingManager.FileType.IMAGE);
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // Without an authority the image is resolved to a file path or remote URL
                    String path;

                    Cursor cursor = activity.getContentResolver()
                            .query(uri, null, null, null, null);

                    if (cursor != null) {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                        // When the cursor has no DATA column, the URI's last path segment is used
                        // as the path.
                        if (idx != -1) {
                            path = cursor.getString(idx);
                        } else {
                            path = intent.getData().getLastPathSegment();
                        }

                        cursor.close();

                        // A path starting with http is downloaded synchronously with Picasso's
                        // get(), which is allowed because this runs on the background thread. Any
                        // other path is copied as a local file.
                        if (path.startsWith("http")) {
                            Bitmap bitmap = Picasso.with(activity).load(path).get();
                            fileProcessingManager.saveBitmapToFile(bitmap, file.getName(), FileProcessingManager.FileType.IMAGE);
                        } else {
                            fileProcessingManager.copyFile(new File(path), file);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmapProcessingManager.prepareBitmap(file, BitmapProcessingManager.ImageType.large, true);
    }

    /**
     * The intent is unused, because the camera has already written into the temp file. Only Errors
     * such as OutOfMemoryError are turned into null, and exceptions propagate.
     */
    public Bitmap getBitmapFromCamera(Intent intent) {
        try {
            return bitmapProcessingManager.prepareBitmap(file, BitmapProcessingManager.ImageType.large, true);
        } catch (Error error) {
            return null;
        }
    }

    public Bitmap getBitmapFromSocial(Intent intent) {
        try {
            // The image's location comes from the result's file_path extra, not from the temp
            // file.
            String path = intent.getStringExtra("file_path");
            return bitmapProcessingManager.prepareBitmap(new File(path), BitmapProcessingManager.ImageType.large, true);
        } catch (Error error) {
            return null;
        }
    }

    /**
     * onStartPrepareImage runs on the UI thread before decoding begins. onImageComplete receives
     * the decoded bitmap, or null on removal or failure.
     */
    public interface OnImageCompleteListener {
        void onImageComplete(Bitmap bitmap);

        void onStartPrepareImage();
    }

    /**
     * Holds the request code and result intent so that both the background phase and the UI-thread
     * phases can branch on them.
     */
    private class PrepareImageAsyncTask extends AsyncTask<Void, Integer, Bitmap> {
        final int requestCode;
        final Intent intent;

        public PrepareImageAsyncTask(int requestCode, Intent intent) {
            this.requestCode = requestCode;
            this.intent = intent;
        }

        @Override
        protected void onPreExecute() {
            if (imageCompliteListener != null) {
                imageCompliteListener.onStartPrepareImage();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;

            if (requestCode == 101) {
                bitmap = getBitmapFromGallery(intent);
            } else if (requestCode == 102) {
                bitmap = getBitmapFromCamera(intent);
            } else if (requestCode == 105
                    || requestCode == 106) {
                bitmap = getBitmapFromSocial(intent);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // For the social codes, the friend from the user extra is delivered before the image,
            // so the friend listener has already been called when onImageComplete fires.
            if (requestCode == 105
                    || requestCode == 106) {
                if (onFriendSelectedListener != null) {
                    SocialFriend friend = (SocialFriend) intent.getExtras().get("user");
                    onFriendSelectedListener.onFriendSelected(friend);
                }
            }

            if (imageCompliteListener != null) {
                imageCompliteListener.onImageComplete(bitmap);
            }
        }
    }

}
