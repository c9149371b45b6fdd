/*
 * Builds the preset widget configurations and the option tables that a widget editor offers, then
 * resolves style ids to layout resources. getWidgetsHashMap picks the presets for a WidgetType by
 * calling the matching createWidgetN methods. Each preset holds ids that index the option maps
 * further down (masks, backgrounds, background colours, positions, visibilities, folder masks),
 * along with style ids that getWidgetStyleResId and getGroupWidgetStyleResId turn into layouts.
 * generateRandomWidgetView re-rolls a widget's editable fields from those same maps and reads the
 * shared Preferences singleton to set the mask range. Every method is static, and each one builds
 * its objects anew on every call, so nothing is cached between calls.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.os.Build;

import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.ItemsCount;
import com.ua.selvirex.contacthdwidgets.db.entity.Mask;
import com.ua.selvirex.contacthdwidgets.db.entity.MessageType;
import com.ua.selvirex.contacthdwidgets.db.entity.Position;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Visibility;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds only static members. Each getter builds a new LinkedHashMap and new entry objects on every
 * call, so a caller that changes a returned map or preset does not affect what later calls return.
 */
public class EditorViewUtils {

	/**
	 * Read once when the class loads. createWidget0 compares it with HONEYCOMB to decide whether
	 * the name position may be edited.
	 */
	private static final int CURRENT_SDK_VERSION = Build.VERSION.SDK_INT;
	/**
	 * Shared Preferences instance, fetched when the class loads. Only generateRandomWidgetView
	 * reads it, to choose how far into getMaskHashMap a random mask may reach.
	 */
	private static Preferences preferences = Preferences.getInstance();
	
	private static EditorViewUtils instance = null;
	
	
	/**
	 * Returns the presets for one widget type, keyed by preset id. Each key equals the first
	 * argument that the matching createWidgetN passes to the Widget constructor, so get(id)
	 * returns the preset carrying that id. The declared type is HashMap but the object is a
	 * LinkedHashMap, so iteration follows put order rather than numeric order. For example,
	 * single_2x1 yields 16, 15, 17, 18 and then 43.
	 */
	public static HashMap<Integer, Widget> getWidgetsHashMap(WidgetType widgetType) {
		
		LinkedHashMap<Integer, Widget> widgetsHashMap = new LinkedHashMap<Integer, Widget>();
		
		// A widget type with no case of its own reaches default and gets an empty map, never null.
		switch(widgetType) {
		
		// The smallest type offers four presets. 0 and 1 have no background, while 19 and 20 add
		// one.
		case single_1x1:
			widgetsHashMap.put(0, createWidget0(widgetType));
			widgetsHashMap.put(1, createWidget1(widgetType));
			widgetsHashMap.put(19, createWidget19(widgetType));
			widgetsHashMap.put(20, createWidget20(widgetType));
			
			break;
		
		// Preset 43 is put last, so it iterates after 16, 15, 17 and 18 even though its key is the
		// largest.
		case single_2x1:
			widgetsHashMap.put(16, createWidget16(widgetType));
			widgetsHashMap.put(15, createWidget15(widgetType));
			widgetsHashMap.put(17, createWidget17(widgetType));
			widgetsHashMap.put(18, createWidget18(widgetType));
			
			
			widgetsHashMap.put(43, createWidget43(widgetType));
			
			break;
		// Preset 52 is put first, so it heads the iteration order for this type even though its
		// key is the highest.
		case single_2x2:
			widgetsHashMap.put(52, createWidget52(widgetType));
			widgetsHashMap.put(25, createWidget25(widgetType));
			widgetsHashMap.put(21, createWidget21(widgetType));
			widgetsHashMap.put(23, createWidget23(widgetType));
			widgetsHashMap.put(24, createWidget24(widgetType));
			widgetsHashMap.put(10, createWidget10(widgetType));
			widgetsHashMap.put(42, createWidget42(widgetType));
			widgetsHashMap.put(41, createWidget41(widgetType));
			
			widgetsHashMap.put(22, createWidget22(widgetType));
			
			break;
		case single_4x1:
			widgetsHashMap.put(28, createWidget28(widgetType));
			widgetsHashMap.put(2, createWidget2(widgetType));
			widgetsHashMap.put(11, createWidget11(widgetType));
			widgetsHashMap.put(29, createWidget29(widgetType));
			widgetsHashMap.put(12, createWidget12(widgetType));
			widgetsHashMap.put(26, createWidget26(widgetType));
			widgetsHashMap.put(27, createWidget27(widgetType));
			
			break;
		case single_4x2:
			widgetsHashMap.put(32, createWidget32(widgetType));
			widgetsHashMap.put(13, createWidget13(widgetType));
			widgetsHashMap.put(30, createWidget30(widgetType));
			widgetsHashMap.put(14, createWidget14(widgetType));
			widgetsHashMap.put(31, createWidget31(widgetType));
			
			break;
		// single_4x3 has no break, so single_lock falls into the same list. Each createWidgetN
		// copies widgetType.getTypeId(), so the same preset ids come back carrying whichever of
		// the two types was requested.
		case single_4x3:
		case single_lock:
			widgetsHashMap.put(34, createWidget34(widgetType));
			widgetsHashMap.put(3, createWidget3(widgetType));
			widgetsHashMap.put(33, createWidget33(widgetType));
			widgetsHashMap.put(35, createWidget35(widgetType));
			break;
		
		// Group presets set both a widget style id and a widget group style id. The group id is
		// resolved by getGroupWidgetStyleResId, giving group style 0, 4, 7, 8 or 9 for the presets
		// listed here.
		case group:
			widgetsHashMap.put(40, createWidget40(widgetType));
			widgetsHashMap.put(54, createWidget54(widgetType));
			widgetsHashMap.put(55, createWidget55(widgetType));
			widgetsHashMap.put(53, createWidget53(widgetType));
			widgetsHashMap.put(36, createWidget36(widgetType));
			widgetsHashMap.put(4, createWidget4(widgetType));
			widgetsHashMap.put(39, createWidget39(widgetType));
			widgetsHashMap.put(37, createWidget37(widgetType));
			widgetsHashMap.put(38, createWidget38(widgetType));
			
			break;
		// Each of the three stack presets uses group style 1, which getGroupWidgetStyleResId
		// resolves to widget_stack.
		case stack:
			widgetsHashMap.put(5, createWidget5(widgetType));
			widgetsHashMap.put(7, createWidget7(widgetType));
			widgetsHashMap.put(6, createWidget6(widgetType));
			break;
		// The folder preset and the shortcut-folder preset below are the only presets here that
		// enable the folder image and folder name fields.
		case folder:
			widgetsHashMap.put(8, createWidget8(widgetType));
			break;
		case shortcut_folder:
			widgetsHashMap.put(9, createWidget9(widgetType));
			break;
		default:
			break;
			
		}
		// Returned as built, including when it is empty for a type with no presets.
		return widgetsHashMap;
	}
	
	/**
	 * Preset 0 uses widget style 0, which getWidgetStyleResId resolves to widget_1x1_photo_name.
	 * The createWidgetN methods share one pattern: construct the widget with its preset id, set
	 * the style and name ids, copy the type id from the argument and set a photo size where a
	 * photo is shown. They then switch on the canEdit flags for the fields the editor may change
	 * and give those fields defaults. The same canEdit flags are what generateRandomWidgetView
	 * checks before it replaces a value.
	 */
	public static Widget createWidget0(WidgetType widgetType) {
		Widget widget = new Widget(0, 1);
		widget.setWidgetStyleId(0);
		widget.setNameId(0);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditClickActionId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		// Name position can only be edited from API level 11 on
		widget.setCanEditNamePositionId(CURRENT_SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB);

		// Mask 0 is the first entry of getMaskHashMap, one of the masks without a frame drawable.
		// The default name background 49 is a key of getBackgroundColorHashMap (bg_color_48), not
		// of getBackgroundHashMap.
		widget.setMaskId(0);
		widget.setClickActionId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		// Position 0 is the bottom entry of getPositionHashMap. It is set whatever the SDK check
		// above decided, so older devices still get a defined name position even though they
		// cannot edit it.
		widget.setNamePositionId(0);
		
		return widget;
	}
	
	/**
	 * Style 52 resolves to widget_1x1_photo_name_bottom. The editable fields and defaults match
	 * preset 0, except that this preset sets neither a name position flag nor a name position
	 * value.
	 */
	public static Widget createWidget1(WidgetType widgetType) {
		Widget widget = new Widget(1, 2);
		widget.setWidgetStyleId(52);
		
		widget.setNameId(1);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditClickActionId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setMaskId(0);
		widget.setClickActionId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		
		return widget;
	}
	
	/**
	 * Style 2 resolves to widget_4x1_background_photo_buttons. The button list "1,2,3,4,0,0" has
	 * six comma-separated entries, matching maxButtonsCount 6. Every preset in this class that
	 * sets buttons keeps the list length equal to its max count. Background 92 is the last key of
	 * getBackgroundHashMap and uses bg_color_49.
	 */
	public static Widget createWidget2(WidgetType widgetType) {
		Widget widget = new Widget(2, 2);
		widget.setWidgetStyleId(2);
		
		widget.setNameId(2);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);

		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
				
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,3,4,0,0");
		widget.setButtonColorId(0);
		
		return widget;
	}
	
	/**
	 * Style 3 resolves to widget_4x3_background_photo_buttons_name_message and uses the big photo
	 * size. Mask editing is not enabled here, and five button slots are all filled, with
	 * "1,2,3,4,5" matching a max of 5.
	 */
	public static Widget createWidget3(WidgetType widgetType) {
		Widget widget = new Widget(3, 2);
		widget.setWidgetStyleId(3);
		
		widget.setNameId(3);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.big.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);

		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setBackgroundId(92);
		
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);

		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(5);
		widget.setButtonIds("1,2,3,4,5");
		
		return widget;
	}
	
	/**
	 * A group preset: widget style 34 resolves to widget_1x1_for_group_background_photo_name and
	 * group style 0 to widget_group_small. It carries two backgrounds, backgroundId 91
	 * (bg_color_48) and backgroundGroupId 92 (bg_color_49). Both are keys of getBackgroundHashMap,
	 * so generateRandomWidgetView draws each one independently from that same map.
	 */
	public static Widget createWidget4(WidgetType widgetType) {
		Widget widget = new Widget(4, 2);
		widget.setWidgetStyleId(34);
		widget.setWidgetGroupStyleId(0);
		
		widget.setNameId(4);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setBackgroundId(91);
		widget.setBackgroundGroupId(92);
		
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * A stack preset: style 49 resolves to widget_2x2_for_stack_background_photo_name and group
	 * style 1 to widget_stack. Apart from those ids and the middle photo size, its editable fields
	 * and defaults are the same as createWidget4's.
	 */
	public static Widget createWidget5(WidgetType widgetType) {
		Widget widget = new Widget(5, 1);
		widget.setWidgetStyleId(49);
		widget.setWidgetGroupStyleId(1);
		
		widget.setNameId(5);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setBackgroundId(91);
		widget.setBackgroundGroupId(92);
		
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 50 resolves to widget_2x2_for_stack_background_photo_2buttons, inside group style 1.
	 * No name field is enabled, and buttons "1,2" fill both of the two slots.
	 */
	public static Widget createWidget6(WidgetType widgetType) {
		Widget widget = new Widget(6, 2);
		widget.setWidgetStyleId(50);
		widget.setWidgetGroupStyleId(1);
		
		widget.setNameId(6);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditButtonColorId(true);
		
		widget.setMaskId(0);
		widget.setBackgroundId(91);
		widget.setBackgroundGroupId(92);
		
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,2");
		
		return widget;
	}
	
	/**
	 * Style 51 resolves to widget_1x1_for_stack_photo_name. Unlike createWidget5, only the group
	 * background is editable and no backgroundId is set. It reuses name id 5, the same name id as
	 * createWidget5.
	 */
	public static Widget createWidget7(WidgetType widgetType) {
		Widget widget = new Widget(7, 2);
		widget.setWidgetStyleId(51);
		widget.setWidgetGroupStyleId(1);
		
		widget.setNameId(5);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setBackgroundGroupId(92);
		
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * The folder preset sets only group style 2, which resolves to widget_1x1_photo_name, and no
	 * widget style id. Folder image mask 0 is the empty_image entry of getFolderImageMaskHashMap.
	 * generateRandomWidgetView has no branch for folder mask, folder colour or folder name, so
	 * these keep their values after a random pass.
	 */
	public static Widget createWidget8(WidgetType widgetType) {
		Widget widget = new Widget(8, 1);
		widget.setWidgetGroupStyleId(2);
		
		widget.setNameId(8);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditClickActionId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditFolderImageMaskId(true);
		widget.setCanEditFolderImageColorId(true);
		widget.setCanEditFolderName(true);
		widget.setCanEditNamePositionId(true);
		
		widget.setMaskId(0);
		widget.setClickActionId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setFolderImageMaskId(0);
		widget.setFolderImageColorId(0);

		
		return widget;
	}
	
	/**
	 * Copies createWidget8 setting for setting, name id 8 included; only the preset id differs.
	 * getWidgetsHashMap returns it for the shortcut_folder type.
	 */
	public static Widget createWidget9(WidgetType widgetType) {
		Widget widget = new Widget(9, 1);
		widget.setWidgetGroupStyleId(2);
		
		widget.setNameId(8);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditClickActionId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditFolderImageMaskId(true);
		widget.setCanEditFolderImageColorId(true);
		widget.setCanEditFolderName(true);
		widget.setCanEditNamePositionId(true);
		
		widget.setMaskId(0);
		widget.setClickActionId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setFolderImageMaskId(0);
		widget.setFolderImageColorId(0);

		return widget;
	}
	
	/**
	 * Style 5 resolves to widget_2x2_background_photo_2buttons. Mask 1 is the second frameless
	 * mask. The three-slot list "1,2,0" matches maxButtonsCount 3.
	 */
	public static Widget createWidget10(WidgetType widgetType) {
		Widget widget = new Widget(10, 2);
		widget.setWidgetStyleId(5);
		
		widget.setNameId(7);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditBackgroundId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");

		return widget;
	}
	
	/**
	 * Style 6 resolves to widget_4x1_background_buttons_photo_buttons. The six slots "1,2,0,3,4,0"
	 * match maxButtonsCount 6.
	 */
	public static Widget createWidget11(WidgetType widgetType) {
		Widget widget = new Widget(11, 2);
		widget.setWidgetStyleId(6);
		
		widget.setNameId(9);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditBackgroundId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,0,3,4,0");

		return widget;
	}
	
	/**
	 * Matches createWidget11 except for style 7, which resolves to
	 * widget_4x1_background_buttons_photo_buttons2, and name id 10.
	 */
	public static Widget createWidget12(WidgetType widgetType) {
		Widget widget = new Widget(12, 2);
		widget.setWidgetStyleId(7);
		
		widget.setNameId(10);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditBackgroundId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,0,3,4,0");

		return widget;
	}
	
	/**
	 * Style 8 resolves to widget_4x2_background_button_photo_button_message. It adds message type
	 * and message colour; type 0 is the last-message entry of getMessageTypeHashMap.
	 * generateRandomWidgetView changes the message colour but never the message type.
	 */
	public static Widget createWidget13(WidgetType widgetType) {
		Widget widget = new Widget(13, 2);
		widget.setWidgetStyleId(8);
		
		widget.setNameId(11);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,0,3,4,0");

		return widget;
	}
	
	/**
	 * Style 9 resolves to widget_4x2_background_photo_message_buttons. Only this preset and
	 * createWidget31 enable photo visibility. The default 0 is the visible entry of
	 * getVisibilityHashMap, and a random pass may switch it to 1, the hide entry.
	 */
	public static Widget createWidget14(WidgetType widgetType) {
		Widget widget = new Widget(14, 2);
		widget.setWidgetStyleId(9);
		
		widget.setNameId(12);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditPhotoVisibilityId(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setMaskId(1);
		widget.setPhotoVisibilityId(0);
		
		widget.setBackgroundId(92);
		
		// Seven slots, "1,2,3,4,5,6,0", matching a max of 7.
		widget.setMaxButtonsCount(7);
		widget.setButtonIds("1,2,3,4,5,6,0");
		widget.setButtonColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 10 resolves to widget_2x1_background_photo_button. Two slots, "1,0", match
	 * maxButtonsCount 2.
	 */
	public static Widget createWidget15(WidgetType widgetType) {
		Widget widget = new Widget(15, 2);
		widget.setWidgetStyleId(10);
		
		widget.setNameId(13);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,0");
		widget.setButtonColorId(0);

		return widget;
	}
	
	/**
	 * Style 11 resolves to widget_2x1_background_name_message. This preset sets no photo size or
	 * photo flag, and it enables name colour without name visibility.
	 */
	public static Widget createWidget16(WidgetType widgetType) {
		Widget widget = new Widget(16, 1);
		widget.setWidgetStyleId(11);
		
		widget.setNameId(14);
		widget.setTypeId(widgetType.getTypeId());

		widget.setCanEditUserIds(true);
		
		widget.setCanEditBackgroundId(true);

		widget.setCanEditNameColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
				
		widget.setBackgroundId(92);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 12 resolves to widget_2x1_background_name_photo_button. It uses mask 0 rather than 1
	 * and a two-slot list "1,0".
	 */
	public static Widget createWidget17(WidgetType widgetType) {
		Widget widget = new Widget(17, 2);
		widget.setWidgetStyleId(12);
		
		widget.setNameId(15);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditNameColorId(true);
				
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,0");
		widget.setButtonColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 13 resolves to widget_2x1_background_name_2buttons. No photo size or photo flag is
	 * set; three slots, "1,2,0", are given.
	 */
	public static Widget createWidget18(WidgetType widgetType) {
		Widget widget = new Widget(18, 2);
		widget.setWidgetStyleId(13);
		widget.setNameId(16);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditNameColorId(true);
				
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");
		widget.setButtonColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 14 resolves to widget_1x1_background_name_photo. It allows background, name colour and
	 * click action on top of the photo and mask.
	 */
	public static Widget createWidget19(WidgetType widgetType) {
		Widget widget = new Widget(19, 2);
		widget.setWidgetStyleId(14);
		widget.setNameId(17);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditNameColorId(true);

		widget.setCanEditClickActionId(true);
		
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		widget.setNameColorId(0);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Has the same flags and defaults as createWidget19, and shares name id 17 with it. Only the
	 * preset id and style 4, which resolves to widget_1x1_background_photo_name, differ.
	 */
	public static Widget createWidget20(WidgetType widgetType) {
		Widget widget = new Widget(20, 2);
		widget.setWidgetStyleId(4);
		widget.setNameId(17);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditNameColorId(true);

		widget.setCanEditClickActionId(true);
		
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		widget.setNameColorId(0);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 15 resolves to widget_2x2_background_name_message_2buttons. It has no photo, and three
	 * slots with message type and colour defaults of 0.
	 */
	public static Widget createWidget21(WidgetType widgetType) {
		Widget widget = new Widget(21, 2);
		widget.setWidgetStyleId(15);
		widget.setNameId(18);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
				
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");
		widget.setButtonColorId(0);
		widget.setNameColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);

		return widget;
	}
	
	/**
	 * Style 16 resolves to widget_2x2_photo_background_2buttons2. It has a middle photo, mask 1
	 * and three button slots, "1,2,0".
	 */
	public static Widget createWidget22(WidgetType widgetType) {
		Widget widget = new Widget(22, 2);
		widget.setWidgetStyleId(16);
		widget.setNameId(19);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setMaskId(1);
		
		widget.setButtonColorId(0);
				
		widget.setBackgroundId(92);
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");
		
		return widget;
	}
	
	/**
	 * Style 17 resolves to widget_2x2_background_photo_message. Buttons are not enabled here; the
	 * editable fields are photo, mask, background and message.
	 */
	public static Widget createWidget23(WidgetType widgetType) {
		Widget widget = new Widget(23, 2);
		widget.setWidgetStyleId(17);
		widget.setNameId(20);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		widget.setMaskId(1);
		
		widget.setBackgroundId(92);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);

		return widget;
	}
	
	/**
	 * Style 18 resolves to widget_2x2_background_photo_2buttons2. Its fields and defaults match
	 * createWidget10.
	 */
	public static Widget createWidget24(WidgetType widgetType) {
		Widget widget = new Widget(24, 2);
		widget.setWidgetStyleId(18);
		widget.setNameId(21);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");

		return widget;
	}
	
	/**
	 * Style 19 resolves to widget_2x2_background_name_message. There is no photo and no buttons;
	 * the background, name colour and message fields are editable.
	 */
	public static Widget createWidget25(WidgetType widgetType) {
		Widget widget = new Widget(25, 1);
		widget.setWidgetStyleId(19);
		widget.setNameId(22);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
				
		widget.setBackgroundId(92);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 20 resolves to widget_4x1_background_photo_name_message_2buttons. It combines buttons
	 * "1,2" with name colour and message fields, and uses mask 0.
	 */
	public static Widget createWidget26(WidgetType widgetType) {
		Widget widget = new Widget(26, 2);
		widget.setWidgetStyleId(20);
		widget.setNameId(23);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		
		widget.setMaskId(0);
				
		widget.setBackgroundId(92);
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,2");
		widget.setButtonColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 21 resolves to widget_4x1_background_photo_message_2buttons. Its fields match
	 * createWidget26 without name colour.
	 */
	public static Widget createWidget27(WidgetType widgetType) {
		Widget widget = new Widget(27, 2);
		widget.setWidgetStyleId(21);
		widget.setNameId(24);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,2");
		widget.setButtonColorId(0);
		
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);

		return widget;
	}
	
	/**
	 * Style 22 resolves to widget_4x1_background_photo_message. It has photo, mask, background and
	 * message fields, with no buttons.
	 */
	public static Widget createWidget28(WidgetType widgetType) {
		Widget widget = new Widget(28, 1);
		widget.setWidgetStyleId(22);
		widget.setNameId(25);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		
		widget.setMaskId(0);
		widget.setBackgroundId(92);
		
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		

		return widget;
	}
	
	/**
	 * Style 23 resolves to widget_4x1_background_buttons_photo_name_buttons. It has six slots,
	 * "1,2,0,3,4,0", plus name visibility and colour.
	 */
	public static Widget createWidget29(WidgetType widgetType) {
		Widget widget = new Widget(29, 2);
		widget.setWidgetStyleId(23);
		widget.setNameId(26);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,0,3,4,0");
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 24 resolves to widget_4x2_background_photo_buttons_message. Its six slots,
	 * "1,2,3,4,0,0", follow the same layout as createWidget2's list.
	 */
	public static Widget createWidget30(WidgetType widgetType) {
		Widget widget = new Widget(30, 2);
		widget.setWidgetStyleId(24);
		widget.setNameId(27);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		

		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
	    
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,3,4,0,0");
		widget.setButtonColorId(0);

		return widget;
	}
	
	/**
	 * Style 25 resolves to widget_4x2_background_buttons_photo_name_message. Its editable set
	 * matches createWidget14's, photo visibility and seven button slots included.
	 */
	public static Widget createWidget31(WidgetType widgetType) {
		Widget widget = new Widget(31, 2);
		widget.setWidgetStyleId(25);
		widget.setNameId(28);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditPhotoVisibilityId(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setMaskId(1);
		widget.setPhotoVisibilityId(0);
		widget.setBackgroundId(92);
		
		widget.setMaxButtonsCount(7);
		widget.setButtonIds("1,2,3,4,5,6,0");
		widget.setButtonColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setNameVisibilityId(0);
		
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 26 resolves to widget_4x2_background_name_buttons_message. It has seven slots like
	 * createWidget31, but no photo size or photo flag.
	 */
	public static Widget createWidget32(WidgetType widgetType) {
		Widget widget = new Widget(32, 1);
		widget.setWidgetStyleId(26);
		widget.setNameId(29);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditBackgroundId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setBackgroundId(92);
		widget.setMaxButtonsCount(7);
		widget.setButtonIds("1,2,3,4,5,6,0");
		widget.setButtonColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 27 resolves to widget_4x3_photo_buttons_name_message. It uses the big photo size with
	 * no mask or background flags, and five slots all filled.
	 */
	public static Widget createWidget33(WidgetType widgetType) {
		Widget widget = new Widget(33, 2);
		widget.setWidgetStyleId(27);
		widget.setNameId(30);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.big.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(5);
		widget.setButtonIds("1,2,3,4,5");

		return widget;
	}
	
	/**
	 * Style 28 resolves to widget_4x3_photo. Its editable set is the smallest of any preset:
	 * contacts, photo and click action.
	 */
	public static Widget createWidget34(WidgetType widgetType) {
		Widget widget = new Widget(34, 1);
		widget.setWidgetStyleId(28);
		widget.setNameId(31);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.big.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		
		widget.setCanEditClickActionId(true);
		
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 29 resolves to widget_4x3_background_photo_message_buttons. Its six-slot list
	 * "1,2,3,4,5,6" is the only list here with no 0 entry.
	 */
	public static Widget createWidget35(WidgetType widgetType) {
		Widget widget = new Widget(35, 2);
		widget.setWidgetStyleId(29);
		widget.setNameId(32);
		widget.setTypeId(widgetType.getTypeId());
		
		widget.setPhotoSize(User.PhotoSize.big.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		
		widget.setCanEditMessageTypeId(true);
		widget.setCanEditMessageColorId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		
		widget.setMessageTypeId(0);
		widget.setMessageColorId(0);
		widget.setButtonColorId(0);
		
		widget.setMaxButtonsCount(6);
		widget.setButtonIds("1,2,3,4,5,6");
		
		return widget;
	}
	
	/**
	 * Style 45 resolves to widget_1x1_for_group_photo_name, inside group style 0
	 * (widget_group_small). Only the group background is editable. It shares name id 4 with
	 * createWidget4 and createWidget53.
	 */
	public static Widget createWidget36(WidgetType widgetType) {
		Widget widget = new Widget(36, 1);
		widget.setWidgetStyleId(45);
		widget.setWidgetGroupStyleId(0);
		
		widget.setNameId(4);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setNameVisibilityId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 48 resolves to widget_2x2_for_group_background_photo_name, inside group style 3
	 * (widget_group_large). Its editable fields and defaults match createWidget4's.
	 */
	public static Widget createWidget37(WidgetType widgetType) {
		Widget widget = new Widget(37, 2);
		widget.setWidgetStyleId(48);
		widget.setWidgetGroupStyleId(3);
		
		widget.setNameId(33);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setBackgroundId(91);
		widget.setBackgroundGroupId(92);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 30 resolves to widget_2x2_for_group_background_photo_2buttons, inside group style 3.
	 * Its background defaults are swapped relative to createWidget37: backgroundId is 92 and
	 * backgroundGroupId is 91.
	 */
	public static Widget createWidget38(WidgetType widgetType) {
		Widget widget = new Widget(38, 2);
		widget.setWidgetStyleId(30);
		widget.setWidgetGroupStyleId(3);
		
		widget.setNameId(33);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditBackgroundGroupId(true);

		widget.setMaskId(1);
		widget.setBackgroundId(92);
		widget.setBackgroundGroupId(91);
		widget.setButtonColorId(0);
		widget.setMaxButtonsCount(2);
		widget.setButtonIds("1,2");

		return widget;
	}
	
	/**
	 * Style 47 resolves to widget_1x1_for_group_middle_photo_name, inside group style 7
	 * (widget_group_middle). Only the group background is editable, as in createWidget36.
	 */
	public static Widget createWidget39(WidgetType widgetType) {
		Widget widget = new Widget(39, 2);
		widget.setWidgetStyleId(47);
		widget.setWidgetGroupStyleId(7);
		
		widget.setNameId(34);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setNameVisibilityId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
		
	/**
	 * Style 46 resolves to widget_1x1_for_group_very_small_photo_name, inside group style 4
	 * (widget_group_tiny). It is put first in the group list, so it iterates first.
	 */
	public static Widget createWidget40(WidgetType widgetType) {
		Widget widget = new Widget(40, 1);
		widget.setWidgetStyleId(46);
		widget.setWidgetGroupStyleId(4);
		
		widget.setNameId(35);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNamePositionId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNamePositionId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Style 32 resolves to widget_2x2_photo_background_2buttons. It uses background 91 rather than
	 * 92, with mask 1 and three slots.
	 */
	public static Widget createWidget41(WidgetType widgetType) {
		Widget widget = new Widget(41, 2);
		widget.setWidgetStyleId(32);
		widget.setNameId(36);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(91);
	    
		widget.setButtonColorId(0);
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");

		return widget;
	}
	
	/**
	 * Style 33 resolves to widget_2x2_background_2buttons_photo_name. It adds name colour to the
	 * usual photo, mask, background and three-slot buttons.
	 */
	public static Widget createWidget42(WidgetType widgetType) {
		Widget widget = new Widget(42, 2);
		widget.setWidgetStyleId(33);
		widget.setNameId(37);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundId(true);
		
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(92);
	    
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");
		widget.setButtonColorId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 35 resolves to widget_2x1_photo_background_2buttons_name. It uses background 91 and
	 * adds name visibility and colour.
	 */
	public static Widget createWidget43(WidgetType widgetType) {
		Widget widget = new Widget(43, 2);
		widget.setWidgetStyleId(35);
		widget.setNameId(38);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditButtons(true);
		widget.setCanEditButtonColorId(true);
		widget.setCanEditBackgroundId(true);
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		
		widget.setMaskId(1);
		widget.setBackgroundId(91);
	    
		widget.setButtonColorId(0);
		widget.setMaxButtonsCount(3);
		widget.setButtonIds("1,2,0");
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);

		return widget;
	}
	
	/**
	 * Style 44 resolves to widget_2x2_photo_name. It has no background, and reuses name id 0 from
	 * createWidget0 with the same name defaults.
	 */
	public static Widget createWidget52(WidgetType widgetType) {
		Widget widget = new Widget(52, 1);
		widget.setWidgetStyleId(44);
		widget.setNameId(0);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.middle.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		
		widget.setCanEditClickActionId(true);
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setMaskId(0);
		
		widget.setClickActionId(0);
		widget.setNameVisibilityId(0);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		

		return widget;
	}
	
	/**
	 * Style 53 resolves to widget_1x1_for_group_photo_under_name, inside group style 0. Unlike
	 * createWidget36, which shares its group style, it sets no name position flag or value.
	 */
	public static Widget createWidget53(WidgetType widgetType) {
		Widget widget = new Widget(53, 1);
		widget.setWidgetStyleId(53);
		widget.setWidgetGroupStyleId(0);
		
		widget.setNameId(4);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setNameVisibilityId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Uses the same widget style 53 as createWidget53, but group style 8, which resolves to
	 * widget_group_miny, and name id 51.
	 */
	public static Widget createWidget54(WidgetType widgetType) {
		Widget widget = new Widget(54, 1);
		widget.setWidgetStyleId(53);
		widget.setWidgetGroupStyleId(8);
		
		widget.setNameId(51);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setNameVisibilityId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	/**
	 * Uses widget style 53 again, with group style 9 (widget_group_little) and name id 52. Its
	 * other fields match createWidget54.
	 */
	public static Widget createWidget55(WidgetType widgetType) {
		Widget widget = new Widget(55, 1);
		widget.setWidgetStyleId(53);
		widget.setWidgetGroupStyleId(9);
		
		widget.setNameId(52);
		widget.setTypeId(widgetType.getTypeId());
		widget.setPhotoSize(User.PhotoSize.small.toString());
		
		widget.setCanEditUserIds(true);
		
		widget.setCanEditPhoto(true);
		widget.setCanEditMaskId(true);
		widget.setCanEditBackgroundGroupId(true);
		
		widget.setCanEditNameVisibilityId(true);
		widget.setCanEditNameColorId(true);
		widget.setCanEditNameBackgroundColorId(true);
		
		widget.setCanEditClickActionId(true);

		widget.setMaskId(0);
		widget.setNameVisibilityId(0);
		widget.setBackgroundGroupId(92);
		widget.setNameColorId(0);
		widget.setNameBackgroundColorId(49);
		widget.setClickActionId(0);

		return widget;
	}
	
	
	/**
	 * Replaces every field whose canEdit flag is set with a random choice and returns the same
	 * widget instance, changed in place. Fields with no branch here keep their values: click
	 * action, message type, button ids, user ids and the folder fields. Each pick calls
	 * UIUtils.getRandomInt(0, size - 1) and then map.get on the result, which relies on the map's
	 * keys running from 0 to size - 1 with no gaps. A missing key would make get return null, and
	 * the following getId() would throw NullPointerException.
	 */
	public static Widget generateRandomWidgetView(Widget widget) {
		
		// These three maps are built once per call and shared by the branches below. The mask,
		// position and visibility maps are built only inside the branch that needs them.
		HashMap<Integer, Background> backgrounds = getBackgroundHashMap();
		HashMap<Integer, Background> backgroundColors = getBackgroundColorHashMap();
		HashMap<Integer, Color> colors = WidgetColor.getColorHashMap();
		
		if(widget.getCanEditBackgroundGroupId()) {
			// getBackgroundHashMap has 93 entries keyed 0 to 92, so the bounds passed are 0 and
			// 92. Key 0 is the no_resource entry, so a random background can come out empty.
			widget.setBackgroundGroupId(backgrounds.get(UIUtils.getRandomInt(0, backgrounds.size() - 1)).getId());
		}
		
		if(widget.getCanEditBackgroundId()) {
			widget.setBackgroundId(backgrounds.get(UIUtils.getRandomInt(0, backgrounds.size() - 1)).getId());
		}
		
		if(widget.getCanEditButtonColorId()) {
			// WidgetColor.getColorHashMap feeds the button, message, name, date and phone-number
			// colour picks. Each pick is an independent draw, so two fields rarely get the same
			// colour.
			widget.setButtonColorId(colors.get(UIUtils.getRandomInt(0, colors.size() - 1)).getId());
		}

		if(widget.getCanEditMaskId()) {
			// When licensed, the bound is masks.size() - 1, which is 26 for the 27 masks keyed 0
			// to 26. Otherwise the bound is 10, covering keys 0 to 10, which are exactly the
			// entries built with no frame drawable and a last argument of 1.
			HashMap<Integer, Mask> masks = getMaskHashMap();
			// Unlicensed users only get the first 11 masks
			widget.setMaskId(masks.get(UIUtils.getRandomInt(0, preferences.getLicensed() ? masks.size() - 1 : 10)).getId());
		}
		
		if(widget.getCanEditMessageColorId()) {
			widget.setMessageColorId(colors.get(UIUtils.getRandomInt(0, colors.size() - 1)).getId());
		}
		
		if(widget.getCanEditNameColorId()) {
			widget.setNameColorId(colors.get(UIUtils.getRandomInt(0, colors.size() - 1)).getId());
		}
		
		if(widget.getCanEditNameBackgroundColorId()) {
			// Name background draws from getBackgroundColorHashMap, not getBackgroundHashMap. Its
			// 51 entries are keyed 0 to 50, so the upper bound is 50.
			widget.setNameBackgroundColorId(backgroundColors.get(UIUtils.getRandomInt(0, backgroundColors.size() - 1)).getId());
		}
		
		if(widget.getCanEditNamePositionId()) {
			HashMap<Integer, Position> positions = getPositionHashMap();
			// Three positions give bounds 0 and 2: bottom, center or top.
			widget.setNamePositionId(positions.get(UIUtils.getRandomInt(0, positions.size() - 1)).getId());
		}
		
		if(widget.getCanEditNameVisibilityId()) {
			// Two visibilities give bounds 0 and 1, so a random pass can hide the name as well as
			// show it.
			HashMap<Integer, Visibility> visibilitys = getVisibilityHashMap();
			widget.setNameVisibilityId(visibilitys.get(UIUtils.getRandomInt(0, visibilitys.size() - 1)).getId());
		}
		
		if(widget.getCanEditPhotoVisibilityId()) {
			// Builds its own visibility map, since the one in the name branch is scoped to that
			// block.
			HashMap<Integer, Visibility> visibilitys = getVisibilityHashMap();
			widget.setPhotoVisibilityId(visibilitys.get(UIUtils.getRandomInt(0, visibilitys.size() - 1)).getId());
		}
		
		// No createWidgetN in this class enables date colour or phone-number colour, so these two
		// branches change only widgets whose flags were set elsewhere.
		if(widget.getCanEditDateColorId()) {
			widget.setDateColorId(colors.get(UIUtils.getRandomInt(0, colors.size() - 1)).getId());
		}
		
		if(widget.getCanEditPhoneNumberColorId()) {
			widget.setPhoneNumberColorId(colors.get(UIUtils.getRandomInt(0, colors.size() - 1)).getId());
		}
		
		return widget;
		
	}
	
	/**
	 * Builds 27 masks keyed 0 to 26, each key equal to the mask's own id. Keys 0 to 10 pass 0 as
	 * the third argument and 1 as the fourth. Keys 11 to 26 pass their mask_N_frame drawable and
	 * 2. The preset defaults, mask 0 and mask 1, both fall in the first group.
	 */
	public static HashMap<Integer, Mask> getMaskHashMap() {
		
		LinkedHashMap<Integer, Mask> masks = new LinkedHashMap<Integer, Mask>();
		masks.put(0, new Mask(0, R.drawable.mask_0, 0, 1));
		masks.put(1, new Mask(1, R.drawable.mask_1, 0, 1));
		masks.put(2, new Mask(2, R.drawable.mask_2, 0, 1));
		masks.put(3, new Mask(3, R.drawable.mask_3, 0, 1));
		masks.put(4, new Mask(4, R.drawable.mask_4, 0, 1));
		masks.put(5, new Mask(5, R.drawable.mask_5, 0, 1));
		masks.put(6, new Mask(6, R.drawable.mask_6, 0, 1));
		masks.put(7, new Mask(7, R.drawable.mask_7, 0, 1));
		masks.put(8, new Mask(8, R.drawable.mask_8, 0, 1));
		masks.put(9, new Mask(9, R.drawable.mask_9, 0, 1));
		masks.put(10, new Mask(10, R.drawable.mask_10, 0, 1));
		masks.put(11, new Mask(11, R.drawable.mask_11, R.drawable.mask_11_frame, 2));
		masks.put(12, new Mask(12, R.drawable.mask_12, R.drawable.mask_12_frame, 2));
		masks.put(13, new Mask(13, R.drawable.mask_13, R.drawable.mask_13_frame, 2));
		masks.put(14, new Mask(14, R.drawable.mask_14, R.drawable.mask_14_frame, 2));
		masks.put(15, new Mask(15, R.drawable.mask_15, R.drawable.mask_15_frame, 2));
		masks.put(16, new Mask(16, R.drawable.mask_16, R.drawable.mask_16_frame, 2));
		masks.put(17, new Mask(17, R.drawable.mask_17, R.drawable.mask_17_frame, 2));
		masks.put(18, new Mask(18, R.drawable.mask_18, R.drawable.mask_18_frame, 2));
		masks.put(19, new Mask(19, R.drawable.mask_19, R.drawable.mask_19_frame, 2));
		masks.put(20, new Mask(20, R.drawable.mask_20, R.drawable.mask_20_frame, 2));
		masks.put(21, new Mask(21, R.drawable.mask_21, R.drawable.mask_21_frame, 2));
		masks.put(22, new Mask(22, R.drawable.mask_22, R.drawable.mask_22_frame, 2));
		masks.put(23, new Mask(23, R.drawable.mask_23, R.drawable.mask_23_frame, 2));
		masks.put(24, new Mask(24, R.drawable.mask_24, R.drawable.mask_24_frame, 2));
		masks.put(25, new Mask(25, R.drawable.mask_25, R.drawable.mask_25_frame, 2));
		masks.put(26, new Mask(26, R.drawable.mask_26, R.drawable.mask_26_frame, 2));
		
		return masks;
		
	}
	
	/**
	 * Builds 93 entries keyed 0 to 92. Key 0 uses no_resource, keys 1 to 43 use bg_1 to bg_43, and
	 * keys 44 to 90 use bg_color_(key - 44); for example, 50 gives bg_color_6. Keys 91 and 92 use
	 * bg_color_48 and bg_color_49, the two values the presets use as defaults.
	 */
	public static HashMap<Integer, Background> getBackgroundHashMap() {
		
		LinkedHashMap<Integer, Background> backgrounds = new LinkedHashMap<Integer, Background>();
		backgrounds.put(0, new Background(0, R.drawable.no_resource, 1));
		backgrounds.put(1, new Background(1, R.drawable.bg_1, 1));
		backgrounds.put(2, new Background(2, R.drawable.bg_2, 1));
		backgrounds.put(3, new Background(3, R.drawable.bg_3, 1));
		backgrounds.put(4, new Background(4, R.drawable.bg_4, 1));
		backgrounds.put(5, new Background(5, R.drawable.bg_5, 1));
		backgrounds.put(6, new Background(6, R.drawable.bg_6, 1));
		backgrounds.put(7, new Background(7, R.drawable.bg_7, 1));
		backgrounds.put(8, new Background(8, R.drawable.bg_8, 1));
		backgrounds.put(9, new Background(9, R.drawable.bg_9, 1));
		backgrounds.put(10, new Background(10, R.drawable.bg_10, 1));
		backgrounds.put(11, new Background(11, R.drawable.bg_11, 1));
		backgrounds.put(12, new Background(12, R.drawable.bg_12, 1));
		backgrounds.put(13, new Background(13, R.drawable.bg_13, 1));
		backgrounds.put(14, new Background(14, R.drawable.bg_14, 1));
		backgrounds.put(15, new Background(15, R.drawable.bg_15, 1));
		backgrounds.put(16, new Background(16, R.drawable.bg_16, 1));
		backgrounds.put(17, new Background(17, R.drawable.bg_17, 1));
		backgrounds.put(18, new Background(18, R.drawable.bg_18, 1));
		backgrounds.put(19, new Background(19, R.drawable.bg_19, 1));
		backgrounds.put(20, new Background(20, R.drawable.bg_20, 1));
		backgrounds.put(21, new Background(21, R.drawable.bg_21, 1));
		backgrounds.put(22, new Background(22, R.drawable.bg_22, 1));
		backgrounds.put(23, new Background(23, R.drawable.bg_23, 1));
		backgrounds.put(24, new Background(24, R.drawable.bg_24, 1));
		backgrounds.put(25, new Background(25, R.drawable.bg_25, 1));
		backgrounds.put(26, new Background(26, R.drawable.bg_26, 1));
		backgrounds.put(27, new Background(27, R.drawable.bg_27, 1));
		backgrounds.put(28, new Background(28, R.drawable.bg_28, 1));
		backgrounds.put(29, new Background(29, R.drawable.bg_29, 1));
		backgrounds.put(30, new Background(30, R.drawable.bg_30, 1));
		backgrounds.put(31, new Background(31, R.drawable.bg_31, 1));
		backgrounds.put(32, new Background(32, R.drawable.bg_32, 1));
		backgrounds.put(33, new Background(33, R.drawable.bg_33, 1));
		backgrounds.put(34, new Background(34, R.drawable.bg_34, 1));
		backgrounds.put(35, new Background(35, R.drawable.bg_35, 1));
		backgrounds.put(36, new Background(36, R.drawable.bg_36, 1));
		backgrounds.put(37, new Background(37, R.drawable.bg_37, 1));
		backgrounds.put(38, new Background(38, R.drawable.bg_38, 1));
		backgrounds.put(39, new Background(39, R.drawable.bg_39, 1));
		backgrounds.put(40, new Background(40, R.drawable.bg_40, 1));
		backgrounds.put(41, new Background(41, R.drawable.bg_41, 1));
		backgrounds.put(42, new Background(42, R.drawable.bg_42, 1));
		backgrounds.put(43, new Background(43, R.drawable.bg_43, 1));
		backgrounds.put(44, new Background(44, R.drawable.bg_color_0, 1));
		backgrounds.put(45, new Background(45, R.drawable.bg_color_1, 1));
		backgrounds.put(46, new Background(46, R.drawable.bg_color_2, 1));
		backgrounds.put(47, new Background(47, R.drawable.bg_color_3, 1));
		backgrounds.put(48, new Background(48, R.drawable.bg_color_4, 1));
		backgrounds.put(49, new Background(49, R.drawable.bg_color_5, 1));
		backgrounds.put(50, new Background(50, R.drawable.bg_color_6, 1));
		backgrounds.put(51, new Background(51, R.drawable.bg_color_7, 1));
		backgrounds.put(52, new Background(52, R.drawable.bg_color_8, 1));
		backgrounds.put(53, new Background(53, R.drawable.bg_color_9, 1));
		backgrounds.put(54, new Background(54, R.drawable.bg_color_10, 1));
		backgrounds.put(55, new Background(55, R.drawable.bg_color_11, 1));
		backgrounds.put(56, new Background(56, R.drawable.bg_color_12, 1));
		backgrounds.put(57, new Background(57, R.drawable.bg_color_13, 1));
		backgrounds.put(58, new Background(58, R.drawable.bg_color_14, 1));
		backgrounds.put(59, new Background(59, R.drawable.bg_color_15, 1));
		backgrounds.put(60, new Background(60, R.drawable.bg_color_16, 1));
		backgrounds.put(61, new Background(61, R.drawable.bg_color_17, 1));
		backgrounds.put(62, new Background(62, R.drawable.bg_color_18, 1));
		backgrounds.put(63, new Background(63, R.drawable.bg_color_19, 1));
		backgrounds.put(64, new Background(64, R.drawable.bg_color_20, 1));
		backgrounds.put(65, new Background(65, R.drawable.bg_color_21, 1));
		backgrounds.put(66, new Background(66, R.drawable.bg_color_22, 1));
		backgrounds.put(67, new Background(67, R.drawable.bg_color_23, 1));
		backgrounds.put(68, new Background(68, R.drawable.bg_color_24, 1));
		backgrounds.put(69, new Background(69, R.drawable.bg_color_25, 1));
		backgrounds.put(70, new Background(70, R.drawable.bg_color_26, 1));
		backgrounds.put(71, new Background(71, R.drawable.bg_color_27, 1));
		backgrounds.put(72, new Background(72, R.drawable.bg_color_28, 1));
		backgrounds.put(73, new Background(73, R.drawable.bg_color_29, 1));
		backgrounds.put(74, new Background(74, R.drawable.bg_color_30, 1));
		backgrounds.put(75, new Background(75, R.drawable.bg_color_31, 1));
		backgrounds.put(76, new Background(76, R.drawable.bg_color_32, 1));
		backgrounds.put(77, new Background(77, R.drawable.bg_color_33, 1));
		backgrounds.put(78, new Background(78, R.drawable.bg_color_34, 1));
		backgrounds.put(79, new Background(79, R.drawable.bg_color_35, 1));
		backgrounds.put(80, new Background(80, R.drawable.bg_color_36, 1));
		backgrounds.put(81, new Background(81, R.drawable.bg_color_37, 1));
		backgrounds.put(82, new Background(82, R.drawable.bg_color_38, 1));
		backgrounds.put(83, new Background(83, R.drawable.bg_color_39, 1));
		backgrounds.put(84, new Background(84, R.drawable.bg_color_40, 1));
		backgrounds.put(85, new Background(85, R.drawable.bg_color_41, 1));
		backgrounds.put(86, new Background(86, R.drawable.bg_color_42, 1));
		backgrounds.put(87, new Background(87, R.drawable.bg_color_43, 1));
		backgrounds.put(88, new Background(88, R.drawable.bg_color_44, 1));
		backgrounds.put(89, new Background(89, R.drawable.bg_color_45, 1));
		backgrounds.put(90, new Background(90, R.drawable.bg_color_46, 1));
		backgrounds.put(91, new Background(91, R.drawable.bg_color_48, 1));
		backgrounds.put(92, new Background(92, R.drawable.bg_color_49, 1));
		
		return backgrounds;
		
	}
	
	/**
	 * Builds 51 entries keyed 0 to 50. Key 0 uses no_resource, and each key k from 1 up uses
	 * bg_color_(k - 1). The preset default 49 therefore gives bg_color_48, the same drawable as
	 * key 91 in getBackgroundHashMap.
	 */
	public static HashMap<Integer, Background> getBackgroundColorHashMap() {
		
		LinkedHashMap<Integer, Background> backgroundColors = new LinkedHashMap<Integer, Background>();
		backgroundColors.put(0, new Background(0, R.drawable.no_resource, 1));
		backgroundColors.put(1, new Background(1, R.drawable.bg_color_0, 1));
		backgroundColors.put(2, new Background(2, R.drawable.bg_color_1, 1));
		backgroundColors.put(3, new Background(3, R.drawable.bg_color_2, 1));
		backgroundColors.put(4, new Background(4, R.drawable.bg_color_3, 1));
		backgroundColors.put(5, new Background(5, R.drawable.bg_color_4, 1));
		backgroundColors.put(6, new Background(6, R.drawable.bg_color_5, 1));
		backgroundColors.put(7, new Background(7, R.drawable.bg_color_6, 1));
		backgroundColors.put(8, new Background(8, R.drawable.bg_color_7, 1));
		backgroundColors.put(9, new Background(9, R.drawable.bg_color_8, 1));
		backgroundColors.put(10, new Background(10, R.drawable.bg_color_9, 1));
		backgroundColors.put(11, new Background(11, R.drawable.bg_color_10, 1));
		backgroundColors.put(12, new Background(12, R.drawable.bg_color_11, 1));
		backgroundColors.put(13, new Background(13, R.drawable.bg_color_12, 1));
		backgroundColors.put(14, new Background(14, R.drawable.bg_color_13, 1));
		backgroundColors.put(15, new Background(15, R.drawable.bg_color_14, 1));
		backgroundColors.put(16, new Background(16, R.drawable.bg_color_15, 1));
		backgroundColors.put(17, new Background(17, R.drawable.bg_color_16, 1));
		backgroundColors.put(18, new Background(18, R.drawable.bg_color_17, 1));
		backgroundColors.put(19, new Background(19, R.drawable.bg_color_18, 1));
		backgroundColors.put(20, new Background(20, R.drawable.bg_color_19, 1));
		backgroundColors.put(21, new Background(21, R.drawable.bg_color_20, 1));
		backgroundColors.put(22, new Background(22, R.drawable.bg_color_21, 1));
		backgroundColors.put(23, new Background(23, R.drawable.bg_color_22, 1));
		backgroundColors.put(24, new Background(24, R.drawable.bg_color_23, 1));
		backgroundColors.put(25, new Background(25, R.drawable.bg_color_24, 1));
		backgroundColors.put(26, new Background(26, R.drawable.bg_color_25, 1));
		backgroundColors.put(27, new Background(27, R.drawable.bg_color_26, 1));
		backgroundColors.put(28, new Background(28, R.drawable.bg_color_27, 1));
		backgroundColors.put(29, new Background(29, R.drawable.bg_color_28, 1));
		backgroundColors.put(30, new Background(30, R.drawable.bg_color_29, 1));
		backgroundColors.put(31, new Background(31, R.drawable.bg_color_30, 1));
		backgroundColors.put(32, new Background(32, R.drawable.bg_color_31, 1));
		backgroundColors.put(33, new Background(33, R.drawable.bg_color_32, 1));
		backgroundColors.put(34, new Background(34, R.drawable.bg_color_33, 1));
		backgroundColors.put(35, new Background(35, R.drawable.bg_color_34, 1));
		backgroundColors.put(36, new Background(36, R.drawable.bg_color_35, 1));
		backgroundColors.put(37, new Background(37, R.drawable.bg_color_36, 1));
		backgroundColors.put(38, new Background(38, R.drawable.bg_color_37, 1));
		backgroundColors.put(39, new Background(39, R.drawable.bg_color_38, 1));
		backgroundColors.put(40, new Background(40, R.drawable.bg_color_39, 1));
		backgroundColors.put(41, new Background(41, R.drawable.bg_color_40, 1));
		backgroundColors.put(42, new Background(42, R.drawable.bg_color_41, 1));
		backgroundColors.put(43, new Background(43, R.drawable.bg_color_42, 1));
		backgroundColors.put(44, new Background(44, R.drawable.bg_color_43, 1));
		backgroundColors.put(45, new Background(45, R.drawable.bg_color_44, 1));
		backgroundColors.put(46, new Background(46, R.drawable.bg_color_45, 1));
		// Key 48 is put before 47, so iterating the returned LinkedHashMap yields 46, 48, 47, 49,
		// 50 at the end. Lookups by key, including the random pick, are unaffected.
		backgroundColors.put(48, new Background(48, R.drawable.bg_color_47, 1));
		backgroundColors.put(47, new Background(47, R.drawable.bg_color_46, 1));
		backgroundColors.put(49, new Background(49, R.drawable.bg_color_48, 1));
		backgroundColors.put(50, new Background(50, R.drawable.bg_color_49, 1));
		
		return backgroundColors;
		
	}
	
	/**
	 * Builds four entries, each pairing an icon drawable with a label string: 0 is the last
	 * message, 1 SMS, 2 Facebook and 3 VKontakte. Presets default to 0, and
	 * generateRandomWidgetView never draws from this map.
	 */
	public static HashMap<Integer, MessageType> getMessageTypeHashMap() {
		
		LinkedHashMap<Integer, MessageType> messageTypes = new LinkedHashMap<Integer, MessageType>();
		messageTypes.put(0, new MessageType(0, R.drawable.last_message_by_time, R.string.message_type_last));
		messageTypes.put(1, new MessageType(1, R.drawable.button_editor_sms_icon, R.string.sms));
		messageTypes.put(2, new MessageType(2, R.drawable.button_editor_facebook_icon, R.string.facebook));
		messageTypes.put(3, new MessageType(3, R.drawable.button_editor_vkontakte_icon, R.string.vkontakte));
		
		return messageTypes;
		
	}
	
	/**
	 * Builds two entries holding only a label string. Every preset that sets name or photo
	 * visibility uses 0, the visible entry.
	 */
	public static HashMap<Integer, Visibility> getVisibilityHashMap() {
		
		LinkedHashMap<Integer, Visibility> visibilities = new LinkedHashMap<Integer, Visibility>();
		visibilities.put(0, new Visibility(0, R.string.visible));
		visibilities.put(1, new Visibility(1, R.string.hide));
		
		return visibilities;
		
	}
	
	/**
	 * Builds six entries whose second argument is 2, 5, 10, 15, 20 or 30. The third argument is 1
	 * for the first entry and 2 for the rest. No method in this class reads the map.
	 */
	public static HashMap<Integer, ItemsCount> getItemsCountHashMap() {
		
		LinkedHashMap<Integer, ItemsCount> counts = new LinkedHashMap<Integer, ItemsCount>();
		counts.put(0, new ItemsCount(0, 2, 1));
		counts.put(1, new ItemsCount(1, 5, 2));
		counts.put(2, new ItemsCount(2, 10, 2));
		counts.put(3, new ItemsCount(3, 15, 2));
		counts.put(4, new ItemsCount(4, 20, 2));
		counts.put(5, new ItemsCount(5, 30, 2));
		
		return counts;
		
	}
	
	/**
	 * Builds three entries, each pairing an icon with a label. Key 0, bottom, is the default for
	 * every preset that sets a name position.
	 */
	public static HashMap<Integer, Position> getPositionHashMap() {
		
		LinkedHashMap<Integer, Position> positions = new LinkedHashMap<Integer, Position>();
		positions.put(0, new Position(0, R.drawable.editor_position_bottom_icon, R.string.position_bottom));
		positions.put(1, new Position(1, R.drawable.editor_position_center_icon, R.string.position_center));
		positions.put(2, new Position(2, R.drawable.editor_position_top_icon, R.string.position_top));
		
		return positions;
		
	}
	
	/**
	 * Builds 20 entries keyed 0 to 19. Key 0 uses empty_image with a last argument of 1, and keys
	 * 1 to 19 use folder_mask_N with 2. None of them passes a frame drawable. The folder presets
	 * default to key 0.
	 */
	public static HashMap<Integer, Mask> getFolderImageMaskHashMap() {
		
		LinkedHashMap<Integer, Mask> masks = new LinkedHashMap<Integer, Mask>();
		masks.put(0, new Mask(0, R.drawable.empty_image, 0, 1));
		masks.put(1, new Mask(1, R.drawable.folder_mask_1, 0, 2));
		masks.put(2, new Mask(2, R.drawable.folder_mask_2, 0, 2));
		masks.put(3, new Mask(3, R.drawable.folder_mask_3, 0, 2));
		masks.put(4, new Mask(4, R.drawable.folder_mask_4, 0, 2));
		masks.put(5, new Mask(5, R.drawable.folder_mask_5, 0, 2));
		masks.put(6, new Mask(6, R.drawable.folder_mask_6, 0, 2));
		masks.put(7, new Mask(7, R.drawable.folder_mask_7, 0, 2));
		masks.put(8, new Mask(8, R.drawable.folder_mask_8, 0, 2));
		masks.put(9, new Mask(9, R.drawable.folder_mask_9, 0, 2));
		masks.put(10, new Mask(10, R.drawable.folder_mask_10, 0, 2));
		masks.put(11, new Mask(11, R.drawable.folder_mask_11, 0, 2));
		masks.put(12, new Mask(12, R.drawable.folder_mask_12, 0, 2));
		masks.put(13, new Mask(13, R.drawable.folder_mask_13, 0, 2));
		masks.put(14, new Mask(14, R.drawable.folder_mask_14, 0, 2));
		masks.put(15, new Mask(15, R.drawable.folder_mask_15, 0, 2));
		masks.put(16, new Mask(16, R.drawable.folder_mask_16, 0, 2));
		masks.put(17, new Mask(17, R.drawable.folder_mask_17, 0, 2));
		masks.put(18, new Mask(18, R.drawable.folder_mask_18, 0, 2));
		masks.put(19, new Mask(19, R.drawable.folder_mask_19, 0, 2));
		
		return masks;
		
	}
	
	/**
	 * Resolves group style ids 0 to 9 to layouts; any other value falls through and returns 0,
	 * which Android never assigns as a resource id. The presets here use group ids 0, 1, 2, 3, 4,
	 * 7, 8 and 9. Ids 5 and 6, the last-SMS list layouts, are mapped but chosen by no preset in
	 * this class.
	 */
	public static int getGroupWidgetStyleResId(int widgetGroupStyleId) {
		
		switch(widgetGroupStyleId) {
		
		case 0 :
			return R.layout.widget_group_small;
		case 1 :
			return R.layout.widget_stack;
		case 2 :
			return R.layout.widget_1x1_photo_name;
		case 3 :
			return R.layout.widget_group_large;
		case 4 :
			return R.layout.widget_group_tiny;
		case 5 :
			return R.layout.widget_last_sms_list;
		case 6 :
			return R.layout.widget_last_sms_list_with_divider;
		case 7 :
			return R.layout.widget_group_middle;
		case 8 :
			return R.layout.widget_group_miny;
		case 9 :
			return R.layout.widget_group_little;
		}
		return 0;
	}
	
	/**
	 * Resolves widget style ids to layouts. Ids 0 to 53 each have a case except 31; any other
	 * value, 31 included, returns 0. For example, createWidget1's style 52 gives
	 * widget_1x1_photo_name_bottom. Styles 1 and 36 to 43, the last-SMS and last-call layouts, are
	 * mapped but chosen by no preset in this class.
	 */
	public static int getWidgetStyleResId(int widgetStyleId) {
		
		switch(widgetStyleId) {
		
		case 0 :
			return R.layout.widget_1x1_photo_name;
		case 1 :
			return R.layout.widget_1x1_photo;
		case 2 :
			return R.layout.widget_4x1_background_photo_buttons;
		case 3 :
			return R.layout.widget_4x3_background_photo_buttons_name_message;
		case 4 :
			return R.layout.widget_1x1_background_photo_name;
		case 5 :
			return R.layout.widget_2x2_background_photo_2buttons;
		case 6 :
			return R.layout.widget_4x1_background_buttons_photo_buttons;
		case 7 :
			return R.layout.widget_4x1_background_buttons_photo_buttons2;
		case 8 :
			return R.layout.widget_4x2_background_button_photo_button_message;
		case 9 :
			return R.layout.widget_4x2_background_photo_message_buttons;
		case 10 :
			return R.layout.widget_2x1_background_photo_button;
		case 11 :
			return R.layout.widget_2x1_background_name_message;
		case 12 :
			return R.layout.widget_2x1_background_name_photo_button;
		case 13 :
			return R.layout.widget_2x1_background_name_2buttons;
		case 14 :
			return R.layout.widget_1x1_background_name_photo;
		case 15 :
			return R.layout.widget_2x2_background_name_message_2buttons;
		case 16 :
			return R.layout.widget_2x2_photo_background_2buttons2;
		case 17 :
			return R.layout.widget_2x2_background_photo_message;
		case 18 :
			return R.layout.widget_2x2_background_photo_2buttons2;
		case 19 :
			return R.layout.widget_2x2_background_name_message;
		case 20 :
			return R.layout.widget_4x1_background_photo_name_message_2buttons;
		case 21 :
			return R.layout.widget_4x1_background_photo_message_2buttons;
		case 22 :
			return R.layout.widget_4x1_background_photo_message;
		case 23 :
			return R.layout.widget_4x1_background_buttons_photo_name_buttons;
		case 24 :
			return R.layout.widget_4x2_background_photo_buttons_message;
		case 25 :
			return R.layout.widget_4x2_background_buttons_photo_name_message;
		case 26 :
			return R.layout.widget_4x2_background_name_buttons_message;
		case 27 :
			return R.layout.widget_4x3_photo_buttons_name_message;
		case 28 :
			return R.layout.widget_4x3_photo;
		case 29 :
			return R.layout.widget_4x3_background_photo_message_buttons;
		case 30 :
			return R.layout.widget_2x2_for_group_background_photo_2buttons;
		case 32 :
			return R.layout.widget_2x2_photo_background_2buttons;
		case 33 :
			return R.layout.widget_2x2_background_2buttons_photo_name;
		case 34 :
			return R.layout.widget_1x1_for_group_background_photo_name;
		case 35 :
			return R.layout.widget_2x1_photo_background_2buttons_name;
		case 36 :
			return R.layout.widget_4x1_for_last_sms_background_photo_name_date_message_button;
		case 37 :
			return R.layout.widget_4x1_for_last_sms_photo_name_date_message_button;
		case 38 :
			return R.layout.widget_4x1_for_last_sms_background_photo_name_date_message;
		case 39 :
			return R.layout.widget_4x1_for_last_sms_photo_name_date_message;
		case 40 :
			return R.layout.widget_4x1_for_last_call_photo_name_date_type;
		case 41 :
			return R.layout.widget_4x1_for_last_call_background_photo_name_date_type;
		case 42 :
			return R.layout.widget_4x1_for_last_call_photo_name_date_type_button;
		case 43 :
			return R.layout.widget_4x1_for_last_call_background_photo_name_date_type_button;
		case 44 :
			return R.layout.widget_2x2_photo_name;
		case 45 :
			return R.layout.widget_1x1_for_group_photo_name;
		case 46 :
			return R.layout.widget_1x1_for_group_very_small_photo_name;
		case 47 :
			return R.layout.widget_1x1_for_group_middle_photo_name;
		case 48 :
			return R.layout.widget_2x2_for_group_background_photo_name;
		case 49 :
			return R.layout.widget_2x2_for_stack_background_photo_name;
		case 50 :
			return R.layout.widget_2x2_for_stack_background_photo_2buttons;
		case 51 :
			return R.layout.widget_1x1_for_stack_photo_name;
		case 52 :
			return R.layout.widget_1x1_photo_name_bottom;
		case 53 :
			return R.layout.widget_1x1_for_group_photo_under_name;
		}
		return 0;
	}
	
}
