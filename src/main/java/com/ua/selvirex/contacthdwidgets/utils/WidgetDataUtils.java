package com.ua.selvirex.contacthdwidgets.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.Mask;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.widgetdata.PreviewPhoto;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns a widget's stored ids into what its views show: the ids are keys of the editor's maps
 * (EditorViewUtils, WidgetColor), and a null or unknown id means the map's key 0. The "Color"
 * getters return colour values for setTextColor, the "ResId" getters of backgrounds drawable ids.
 */
public class WidgetDataUtils {

    /**
     * Visibility key 1 hides a view; 0 shows it.
     */
    private static final int VISIBILITY_HIDE = 1;
    /**
     * Position keys: 0 bottom, 1 center, 2 top.
     */
    private static final int POSITION_CENTER = 1;
    private static final int POSITION_TOP = 2;
    /**
     * Message type keys: 0 the newest message, 1 SMS, 2 Facebook, 3 VK.
     */
    private static final int MESSAGE_SMS = 1;
    private static final int MESSAGE_FACEBOOK = 2;
    private static final int MESSAGE_VKONTAKTE = 3;
    /**
     * A folder collage shows at most this many photos, as many as the folder queries fetch.
     */
    private static final int MAX_FOLDER_PHOTOS = 8;
    private static final int FOLDER_PHOTO_DISTANCE_DP = 2;

    private static BitmapCacheManager bitmapCacheManager = BitmapCacheManager.getInstance();

    /**
     * The ids of every placed widget of the given provider classes.
     */
    public static ArrayList<Integer> getWidgetIds(Class<?>[] providerClasses) {
        Context context = App.getInstance();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ArrayList<Integer> ids = new ArrayList<>();
        for (Class<?> providerClass : providerClasses) {
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(context, providerClass))) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static int getPhotoVisibilityState(Context context, Widget widget) {
        return isHidden(widget.getPhotoVisibilityId()) ? View.GONE : View.VISIBLE;
    }

    /**
     * The name shows only when it is not hidden and there is a name to show.
     */
    public static int getNameVisibilityState(Context context, Widget widget, boolean hasText) {
        return !isHidden(widget.getNameVisibilityId()) && hasText ? View.VISIBLE : View.GONE;
    }

    /**
     * The gravity of the name layout.
     */
    public static int getNamePositionState(Context context, Widget widget) {
        Integer position = widget.getNamePositionId();
        if (position != null && position == POSITION_CENTER) {
            return Gravity.CENTER;
        } else if (position != null && position == POSITION_TOP) {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public static int getBackgroundResId(Context context, Widget widget) {
        return getBackground(EditorViewUtils.getBackgroundHashMap(), widget.getBackgroundId()).getResId();
    }

    public static int getBackgroundGroupResId(Context context, Widget widget) {
        return getBackground(EditorViewUtils.getBackgroundHashMap(), widget.getBackgroundGroupId()).getResId();
    }

    public static int getNameBackgroundColorResId(Context context, Widget widget) {
        return getBackground(EditorViewUtils.getBackgroundColorHashMap(), widget.getNameBackgroundColorId()).getResId();
    }

    public static int getNameColor(Context context, Widget widget) {
        return getColor(context, widget.getNameColorId());
    }

    public static int getMessageColor(Context context, Widget widget) {
        return getColor(context, widget.getMessageColorId());
    }

    public static int getDateColor(Context context, Widget widget) {
        return getColor(context, widget.getDateColorId());
    }

    public static int getPhoneNumberColor(Context context, Widget widget) {
        return getColor(context, widget.getPhoneNumberColorId());
    }

    /**
     * The text of the widget's message type. The newest message counts only sources the user is
     * linked to, and on equal dates SMS wins over Facebook and Facebook over VK, as the message
     * click does.
     */
    public static String getMessageText(Context context, Widget widget, User user) {
        Integer type = widget.getMessageTypeId();
        if (type != null && type == MESSAGE_SMS) {
            return user.getLastSmsText();
        } else if (type != null && type == MESSAGE_FACEBOOK) {
            return user.getLastFacebookText();
        } else if (type != null && type == MESSAGE_VKONTAKTE) {
            return user.getLastVkontakteText();
        }
        long smsDate = !TextUtils.isEmpty(user.getLookupKey()) ? user.getLastSmsTextDate() : 0;
        long facebookDate = !TextUtils.isEmpty(user.getFacebookId()) ? user.getLastFacebookTextDate() : 0;
        long vkontakteDate = !TextUtils.isEmpty(user.getVkontakteId()) ? user.getLastVkontakteTextDate() : 0;
        if (smsDate >= facebookDate && smsDate >= vkontakteDate) {
            return user.getLastSmsText();
        } else if (facebookDate >= vkontakteDate) {
            return user.getLastFacebookText();
        }
        return user.getLastVkontakteText();
    }

    /**
     * The button's icon in the given colour, or in colour key 0 when there is none.
     */
    public static Bitmap getButtonBitmap(Context context, Widget widget, User user, Button button, Color color) {
        Bitmap icon = bitmapCacheManager.getBitmapFromResource(context, button.getImageResId());
        int colorValue = color != null ? context.getResources().getColor(color.getResId()) : getColor(context, null);
        return BitmapProcessingManager.getInstance().getFillinColorBitmap(icon, colorValue);
    }

    public static void setMissedCallData(User user, RemoteViews buttonView) {
        setCount(user.getMissedCallCount(), buttonView);
    }

    public static void setUnreadSmsCountData(User user, RemoteViews buttonView) {
        setCount(user.getUnreadSmsCount(), buttonView);
    }

    public static void setUnreadFbCountData(User user, RemoteViews buttonView) {
        setCount(user.getUnreadFacebookCount(), buttonView);
    }

    public static void setUnreadVkCountData(User user, RemoteViews buttonView) {
        setCount(user.getUnreadVkontakteCount(), buttonView);
    }

    /**
     * The uri of the user's photo file of the named size (unknown names mean middle), or null when
     * the user has none. Every caller passes false for the flag, whose use can't be told.
     */
    public static Uri getPhotoUriBySizeType(User user, String photoSize, boolean flag) {
        String path;
        switch (User.PhotoSize.getPhotoSizeByName(photoSize)) {
            case small:
                path = user.getSmallPhotoUri();
                break;
            case big:
                path = user.getBigPhotoUri();
                break;
            case circle:
                path = user.getCirclePhotoUri();
                break;
            case origin:
                path = user.getOriginPhotoUri();
                break;
            default:
                path = user.getMiddlePhotoUri();
                break;
        }
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /**
     * The user's photo in the widget's size, cut to the widget's mask and framed. A user without a
     * photo gets no_photo; with no user the preview shows the size's sample photo and a widget
     * gets null, keeping its layout photo.
     */
    public static Bitmap getUserPhotoBitmap(Context context, Widget widget, User user, boolean isPreview) {
        Bitmap photo = getPhoto(context, widget, user, isPreview);
        return photo == null ? null : getMaskedBitmap(context, widget, photo);
    }

    /**
     * The folder image stored on the widget, cut to the widget's mask; null when none is stored.
     */
    public static Bitmap getFolderPhotoBitmap(Context context, Widget widget) {
        Bitmap photo = BytesBitmap.getBitmap(widget.getFolderPhotoByteArray());
        return photo == null ? null : getMaskedBitmap(context, widget, photo);
    }

    /**
     * The chosen folder mask filled with the folder image colour.
     */
    public static Bitmap getFolderMaskBitmap(Context context, Widget widget) {
        HashMap<Integer, Mask> masks = EditorViewUtils.getFolderImageMaskHashMap();
        Mask mask = masks.get(widget.getFolderImageMaskId());
        if (mask == null) {
            mask = masks.get(0);
        }
        Bitmap maskBitmap = bitmapCacheManager.getBitmapFromResource(context, mask.getResId());
        return BitmapProcessingManager.getInstance().getFillinColorBitmap(maskBitmap, getColor(context, widget.getFolderImageColorId()));
    }

    /**
     * A collage of the first eight users' photos in list order. In the preview a null user stands
     * for a sample photo; elsewhere null users are left out. No photos give a blank bitmap.
     */
    public static Bitmap getPrepareFolderBitmap(Context context, Widget widget, ArrayList<User> users, boolean isPreview) {
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (User user : users) {
            if (photos.size() == MAX_FOLDER_PHOTOS) {
                break;
            }
            Bitmap photo = getPhoto(context, widget, user, isPreview);
            if (photo != null) {
                photos.add(photo);
            }
        }
        return BitmapProcessingManager.getInstance().getCollageBitmap(photos, BitmapProcessingManager.ImageType.little,
                UIUtils.getPxFromDp(context, FOLDER_PHOTO_DISTANCE_DP));
    }

    private static Bitmap getPhoto(Context context, Widget widget, User user, boolean isPreview) {
        if (user != null) {
            Uri uri = getPhotoUriBySizeType(user, widget.getPhotoSize(), false);
            return bitmapCacheManager.getBitmapFromFile(context, uri, R.drawable.no_photo);
        } else if (isPreview) {
            return bitmapCacheManager.getBitmapFromResource(context, PreviewPhoto.getResIdBySizeType(widget.getPhotoSize()));
        }
        return null;
    }

    /**
     * Cuts the photo to the widget's mask at the mask's size and lays the mask's frame over it. A
     * widget without a mask keeps the photo as it is.
     */
    private static Bitmap getMaskedBitmap(Context context, Widget widget, Bitmap photo) {
        Mask mask = widget.getMaskId() == null ? null : EditorViewUtils.getMaskHashMap().get(widget.getMaskId());
        if (mask == null) {
            return photo;
        }
        BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
        Bitmap maskBitmap = bitmapCacheManager.getBitmapFromResource(context, mask.getResId());
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();
        Bitmap result = bitmapProcessingManager.getBitmapByMask(photo, maskBitmap, width, height);
        if (mask.getFrameResId() != 0) {
            Bitmap frame = bitmapCacheManager.getBitmapFromResource(context, mask.getFrameResId());
            result = bitmapProcessingManager.getPhotoWithFrame(result, bitmapProcessingManager.getCroppedBitmap(frame, width, height));
        }
        return result;
    }

    private static boolean isHidden(Integer visibilityId) {
        return visibilityId != null && visibilityId == VISIBILITY_HIDE;
    }

    private static Background getBackground(HashMap<Integer, Background> backgrounds, Integer id) {
        Background background = backgrounds.get(id);
        return background != null ? background : backgrounds.get(0);
    }

    /**
     * The colour value of a WidgetColor key.
     */
    private static int getColor(Context context, Integer colorId) {
        HashMap<Integer, Color> colors = WidgetColor.getColorHashMap();
        Color color = colors.get(colorId);
        if (color == null) {
            color = colors.get(0);
        }
        return context.getResources().getColor(color.getResId());
    }

    /**
     * Shows a count badge in the button view when the count is above 0.
     */
    private static void setCount(int count, RemoteViews buttonView) {
        buttonView.setTextViewText(R.id.count, String.valueOf(count));
        buttonView.setViewVisibility(R.id.count, count > 0 ? View.VISIBLE : View.GONE);
    }
}
