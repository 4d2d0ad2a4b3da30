/*
 * Resolves noble resources and privileges for chat room members and messages, and loads those
 * resources into Android views. getResourceType sorts each resource name into one of five kinds:
 * plain local png, http URL, "#RRGGBB" colour, svga animation or bubble nine-patch. The loaders
 * then build a path under NobleDataManager's resource directory and hand it to Glide or decode it
 * directly. Per-user noble data is a per-account map found in a message's local, remote or sender
 * extension, or in a member's extension, and it is gated by the NobleRight flags for that user's
 * level. The mock helpers only produce data when BasicConfig reports a debuggable build.
 */
package com.minevo.xchat_android_core.noble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds no state of its own; level rights, configs, counts and the resource directory all come
 * from the NobleDataManager singleton, so results follow whatever that manager currently holds.
 */
public class NobleUtil {

    /**
     * Only plain local names (type 1) yield a path; URL, colour, svga and bubble names fall to the
     * default branch and give "". Example: with resource path "/noble" and name "headwear_4", the
     * result is "/noble" + File.separator + "headwear_4.png".
     */
    public static String getLocalResourcePath(String resourceName) {
        String localPathSuffix = NobleDataManager.get().getResourcePath();
        // A missing resource directory and an empty name both give "" rather than null, so callers
        // can test the result with TextUtils.isEmpty.
        if (TextUtils.isEmpty(localPathSuffix) || TextUtils.isEmpty(resourceName)) {
            return "";
        }
        int type = getResourceType(resourceName);
        switch (type) {
            case 1:
                return localPathSuffix + File.separator + resourceName + ".png";
            case 2:
            case 3:
            case 4:
            default:
                return "";
        }
    }

    public static void loadResource(String resourceName, ImageView view) {
        // Delegates with errorHolder set to 0.
        loadResource(resourceName, view, 0);
    }

    /**
     * Type 1 becomes a local png path, type 2 is passed to Glide unchanged, and type 3 colour
     * names stop before the view is touched. Types 4 and 5 match no case, so localPath keeps its
     * initial value and that is what Glide receives.
     */
    public static void loadResource(String resourceName, ImageView view, int errorHolder) {
        String localPathSuffix = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(localPathSuffix) || TextUtils.isEmpty(resourceName)) {
            return;
        }
        String localPath = "";
        int type = getResourceType(resourceName);
        switch (type) {
            case 1:
                localPath = localPathSuffix + File.separator + resourceName + ".png";
                break;
            case 2:
                localPath = resourceName;
                break;
            case 3:
                return;
        }
        // The scale type is set before the load starts, so the loaded image is stretched to the
        // view bounds whatever its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(view.getContext())
                .load(localPath)
                .into(view);
    }

    /**
     * Counts the privileges enabled for a level by reflecting over every field NobleRight
     * declares. Fields of other types do not add to the count. An unknown level returns 0, and so
     * does any exception inside the loop, for example a null field value whose getClass() call
     * throws.
     */
    public static int getNobleRightItemCounts(int level) {
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return 0;
        }
        Field[] fields = NobleRight.class.getDeclaredFields();
        try {
            int count = 0;
            for (Field field : fields) {
                // setAccessible lets field.get read the value whatever the field's declared
                // access.
                field.setAccessible(true);
                Object value = field.get(nobleRight);
                // counts the byte flags that are switched on
                if ((value.getClass().equals(byte.class) || value.getClass().equals(Byte.class)) && ((Byte) value) > 0) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Applies a resource as the view's background rather than its image content. Bubble names
     * (type 5) are decoded synchronously and become a nine-patch when the png carries a chunk. URL
     * and local png names go through Glide into a ViewTarget, and colour names return without
     * touching the view.
     */
    public static void loadResource(Context context, String resourceName, View view) {
        String localPathSuffix = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(localPathSuffix) || TextUtils.isEmpty(resourceName)) {
            return;
        }
        String localPath = "";
        int type = getResourceType(resourceName);
        switch (type) {
            case 1: {
                localPath = localPathSuffix + File.separator + resourceName + ".png";
                break;
            }

            // Prefers the platform-specific file and falls back to the plain one. Example:
            // "bubble_4.9" first tries <path>/bubble_4.9_android.png, then <path>/bubble_4.9.png,
            // and leaves the background unchanged when neither file exists.
            case 5: {
                localPath = localPathSuffix + File.separator + resourceName + "_android.png";
                if (!new File(localPath).exists()) {
                    localPath = localPathSuffix + File.separator + resourceName + ".png";
                    if (!new File(localPath).exists()) {
                        return;
                    }
                }
                break;
            }

            case 2:
                localPath = resourceName;
                break;
            case 3:
                return;
        }
        //bubble png of file
        if (type == 5) {
            // Decoding through BitmapFactory gives the raw Bitmap, whose getNinePatchChunk
            // supplies the stretch data the NinePatchDrawable needs.
            Bitmap bitmap = null;
            try {
                // The file is read and decoded on the calling thread.
                bitmap = BitmapFactory.decodeStream(new FileInputStream(localPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            // A png without a valid nine-patch chunk is applied as a plain BitmapDrawable, so it
            // scales as one image.
            if (!NinePatch.isNinePatchChunk(chunk) || chunk == null) {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                // Horizontal padding is 8dp rounded to pixels, and vertical padding is a third of
                // the bitmap height at top and bottom. Example: density 3.0 gives (int)(24 + 0.5)
                // = 24 px, and a 90 px tall bubble gets 30 px top and bottom.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
                view.setBackground(new NinePatchDrawable(context.getResources(), bitmap, chunk,
                        new Rect(padding, bitmap.getHeight() / 3, padding, bitmap.getHeight() / 3), null));
            }
        } else {
            //url
            GlideApp.with(view.getContext())
                    .load(localPath)
                    .into(new ViewTarget<View, Drawable>(view) {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
        }
    }

    public static int getResourceType(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return -1;
        }
        if (resourceName.toLowerCase().endsWith(".svga")) {
            return 4;
        }
        if (resourceName.toLowerCase().startsWith("http")) {
            return 2;
        }
        if (resourceName.startsWith("#")) {
            return 3;
        }
        if (resourceName.toLowerCase().startsWith("bubble")) {
            return 5;
        }
        return 1;
    }

    /**
     * Parses "#RRGGBB" into an opaque colour int; empty or non-colour names give opaque white.
     * Example: "#FF9622" gives r = 0xFF (255), g = 0x96 (150), b = 0x22 (34), returned as
     * argb(255, 255, 150, 34).
     */
    public static int getColor(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return Color.argb(0xff, 0xff, 0xff, 0xff);
        } else {
            if (getResourceType(resourceName) != 3) {
                return Color.argb(0xff, 0xff, 0xff, 0xff);
            }
        }
        Integer r = 255;
        Integer g = 255;
        Integer b = 255;
        // A failure while parsing is printed and swallowed, so channels parsed before it keep
        // their values and the rest stay 255. Example: "#1234" sets r = 0x12 and g = 0x34, then
        // substring(5, 7) throws, so b stays 255.
        try {
            r = Integer.valueOf(resourceName.substring(1, 3), 16);
            g = Integer.valueOf(resourceName.substring(3, 5), 16);
            b = Integer.valueOf(resourceName.substring(5, 7), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.argb(0xff, r, g, b);
    }

    /**
     * Release builds return 0, which as a colour int is fully transparent. Debug builds pick one
     * of four fixed hex colours and parse it through getColor.
     */
    public static int getRandomColor() {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return 0;
        }

        String[] array = new String[]{
                "#767BFC",
                "#9E64F9",
                "#E43B57",
                "#FF9622",
        };
        String mockColor = array[new Random().nextInt(array.length)];
        return getColor(mockColor);
    }

    /**
     * Fills only a blank banner or blank open effect on the user's noble data, using the first
     * entry of the config for that level; values already set are kept. The NobleInfo is changed in
     * place, written back through setNobleInfo, and the same info object is returned.
     */
    public static UserInfo setCompletedNobleInfo(UserInfo info) {
        if (info.getNobleUsers() == null) {
            return info;
        }
        NobleInfo nobleUsers = info.getNobleUsers();
        NobleConfig config = NobleDataManager.get().getNobleConfig(nobleUsers.getLevel());
        if (config == null) {
            return info;
        }

        if (TextUtils.isEmpty(nobleUsers.getBanner())) {
            List<String> banners = config.getBanner();
            if (!CollectionUtils.isEmpty(banners)) {
                nobleUsers.setBanner(banners.get(0));
            }
        }

        if (TextUtils.isEmpty(nobleUsers.getOpenEffect())) {
            List<String> openEffect = config.getOpenEffect();
            if (!CollectionUtils.isEmpty(openEffect)) {
                nobleUsers.setOpenEffect(openEffect.get(0));
            }
        }

        info.setNobleInfo(nobleUsers);
        return info;
    }

    /**
     * Debug only. nextInt(nobleCounts + 1) draws a level from 0 to nobleCounts inclusive, so level
     * 0 can be chosen. setMockNobleInfo returns info unchanged when the drawn level has no config.
     */
    public static UserInfo setRandomMockNobleInfo(UserInfo info) {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return info;
        }
        int nobleCounts = NobleDataManager.get().getNobleCounts();
        int random = new Random().nextInt(nobleCounts + 1);
        return setMockNobleInfo(info, random);
    }

    /**
     * getBiggerBadge picks the second badge entry for levels 1 to 7 and the first entry for any
     * other level.
     */
    public static String getBadgeByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return "";
        }
        return getBiggerBadge(nobleConfig.getBadge(), level);
    }

    public static String getBannerByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null || CollectionUtils.isEmpty(nobleConfig.getBanner())) {
            return "";
        }
        return nobleConfig.getBanner().get(0);
    }

    /**
     * Returns null when there is no config or no open effect, unlike getBannerByLevel, which
     * returns ""; callers must null-check.
     */
    public static String getOpenEffectByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return null;
        }
        List<String> openEffect = nobleConfig.getOpenEffect();
        return CollectionUtils.isEmpty(openEffect) ? null : openEffect.get(0);
    }

    /**
     * Checks the level-based right first, then reads the category key from the member's own
     * extension map. Numeric values are turned into strings, for example Integer 3 becomes "3".
     * Any other value goes through a String cast, so a missing key returns null rather than "".
     */
    public static String getResource(String category, ChatRoomMember member) {
        if (!hasRightToDo(category, member)) {
            return "";
        }
        Map<String, Object> extension = getExtension(member);
        if (extension == null) {
            return "";
        }
        if (extension.get(category) instanceof Integer || extension.get(category) instanceof Long
                || extension.get(category) instanceof Float || extension.get(category) instanceof Double) {
            return String.valueOf(extension.get(category));
        }
        return (String) extension.get(category);
    }

    public static String getHeadResource(String category, ChatRoomMember member) {
        // Same lookup as getResource for members but with no privilege check, so the raw value
        // comes back whatever the member's level.
        Map<String, Object> extension = getExtension(member);
        if (extension == null) {
            return "";
        }
        Object o = extension.get(category);
        if (extension.get(category) instanceof Integer || extension.get(category) instanceof Long
                || extension.get(category) instanceof Float || extension.get(category) instanceof Double) {
            return String.valueOf(extension.get(category));
        }
        return (String) o;
    }

    /**
     * Maps a category key to the NobleRight flag for a level. A level of 0 or below, an empty
     * category or a level without rights denies. "badge" is granted if any one of the user, room
     * or screen medal flags is set. "cardbg", "zonebg" and any unrecognised key leave hasRight
     * true, so they are granted for every level that has rights.
     */
    private static boolean hasRightToDo(String category, int level) {
        if (level <= 0 || TextUtils.isEmpty(category)) {
            return false;
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return false;
        }
        boolean hasRight = true;
        switch (category) {
            case "halo":
                hasRight = nobleRight.isMicHalo();
                break;
            case "headwear":
                hasRight = nobleRight.isMicDecorate();
                break;
            case "bubble":
                hasRight = nobleRight.isChatBubble();
                break;
            case "badge":
                if (!nobleRight.isUserMedal() && !nobleRight.isRoomMedal() && !nobleRight.isScreenMedal()) {
                    hasRight = false;
                }
                break;
            case "banner":
                hasRight = nobleRight.isEnterNotice();
                break;
            case "open_effect":
                hasRight = nobleRight.isOpenEffect();
                break;
            case "cardbg":
            case "zonebg":
            default:
                break;
        }
        return hasRight;
    }

    /**
     * getLevel returns 0 when the member has no extension or no usable level, and that case denies
     * before the rights lookup.
     */
    private static boolean hasRightToDo(String category, ChatRoomMember member) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (member == null) {
            return false;
        }
        int level = getLevel(member);
        if (level == 0) {
            return false;
        }
        return hasRightToDo(category, level);
    }

    /**
     * Accepts "level" stored as a String or an Integer; any other type, such as Long or Double,
     * gives 0. A non-numeric String makes Integer.valueOf throw NumberFormatException, which is
     * not caught here.
     */
    private static int getLevel(ChatRoomMember member) {
        Map<String, Object> extension = getExtension(member);
        if (extension == null) {
            return 0;
        }
        Object levelObj = extension.get("level");
        if (levelObj == null) {
            return 0;
        }
        if (levelObj instanceof String) {
            return Integer.valueOf((String) levelObj);
        }
        if (levelObj instanceof Integer) {
            return (Integer) levelObj;
        }
        return 0;
    }

    /**
     * Normalises a level value to a String for the message path; a null, String or Integer input
     * is handled, and other types give null.
     */
    private static String getLevel(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof Integer) {
            return String.valueOf(object);
        }
        return null;
    }

    public static boolean isNoble(long uid) {
        // A user counts as noble only if a cached UserInfo exists and carries non-null NobleInfo.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid, true);
        return userInfo != null && userInfo.getNobleInfo() != null;
    }

    public static String getResource(String category, ChatRoomMessage message) {
        if (message == null) {
            return "";
        }
        String account = "";
        // Missing attachments or receive info inside getAccount surface as NullPointerException;
        // they are swallowed here so such messages yield "".
        try {
            account = getAccount(message);
        } catch (NullPointerException e) {
        }
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        return NobleUtil.getResource(category, message, account);
    }

    /**
     * Picks the account whose extension entry should be read. Tip, text and notification messages
     * use the sender. Custom messages use the uid carried by the attachment: a gift when first is
     * 3 or second is 281, a multi-gift for 12, a room tip for 2, a face for 9, and magic for 16.
     * Other message types and codes return "".
     */
    private static String getAccount(ChatRoomMessage message) throws NullPointerException {
        String account = "";
        if (message.getMsgType() == MsgTypeEnum.tip) {
            account = message.getFromAccount();
        } else if (message.getMsgType() == MsgTypeEnum.text) {
            account = message.getFromAccount();
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            account = message.getFromAccount();
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getFirst() == 3 || customAttachment.getSecond() == 281) {
                account = ((GiftAttachment) customAttachment).getGiftReceiveInfo().getUid() + "";
            } else if (customAttachment.getFirst() == 12) {
                account = ((MultiGiftAttachment) customAttachment).getMultiGiftReceiveInfo().getUid() + "";
            } else if (customAttachment.getFirst() == 2) {
                account = ((RoomTipAttachment) customAttachment).getUid() + "";
            } else if (customAttachment.getFirst() == 9) {
                account = ((FaceAttachment) customAttachment).getUid() + "";
            } else if (customAttachment.getFirst() == 16) {
                // Under first code 16, second code 161 reads MagicAttachment's received info; any
                // other second code casts to MagicAllMicAttachment.
                if (customAttachment.getSecond() == 161) {
                    account = ((MagicAttachment) customAttachment).getMagicReceivedInfo().getUid() + "";
                } else {
                    account = ((MagicAllMicAttachment) customAttachment).getMultiMagicReceivedInfo().getUid() + "";
                }
            }
        }
        return account;
    }

    /**
     * Each check must pass in turn: message, account and category present, extension found, level
     * parsed above 0, right granted for the category, and value present. Example: with extension
     * {"level":"5","halo":"#FF9622"} and category "halo", the result is "#FF9622" only if level
     * 5's NobleRight has isMicHalo set.
     */
    public static String getResource(String category, ChatRoomMessage message, String account) {
        if (message == null) {
            return "";
        }
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        if (TextUtils.isEmpty(category)) {
            return "";
        }
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return "";
        }
        String level = getLevel(extension.get("level"));
        // A non-numeric level string makes Integer.valueOf throw NumberFormatException, which is
        // not caught here.
        if (TextUtils.isEmpty(level) || Integer.valueOf(level) <= 0) {
            return "";
        }
        if (!hasRightToDo(category, Integer.valueOf(level))) {
            return "";
        }
        Object o = extension.get(category);
        if (o == null) {
            return "";
        }
        if (extension.get(category) instanceof Integer || extension.get(category) instanceof Long
                || extension.get(category) instanceof Float || extension.get(category) instanceof Double) {
            return String.valueOf(o);
        }
        // Boolean values are encoded as "1" or "0" so callers always receive a string.
        if (o instanceof Boolean) {
            return ((Boolean) o) ? "1" : "0";
        }
        return (String) o;
    }


    /**
     * Returns the toString of whatever value the category maps to in the member's extension, with
     * no privilege check; "" when there is no extension or no such key.
     */
    public static String getLevel(String category, ChatRoomMember member) {
        Map<String, Object> extension = getExtension(member);
        if (extension == null) {
            return "";
        }
        if (extension.get(category) == null) {
            return "";
        }
        return extension.get(category).toString();
    }

    public static String getCarName(String category, ChatRoomMessage message) {
        // Calls getAccount directly, so a NullPointerException from a malformed attachment reaches
        // the caller instead of being swallowed.
        String account = getAccount(message);

        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return "";
        }
        if (extension.get(category) == null) {
            return "";
        }
        return extension.get(category).toString();
    }

    public static String getLevel(String category, ChatRoomMessage message) {
        String account = getAccount(message);

        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return "";
        }
        if (extension.get(category) == null) {
            return "";
        }
        return extension.get(category).toString();
    }


    public static boolean getIsOfficial(String category, ChatRoomMessage message) {
        String account = getAccount(message);

        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return false;
        }
        if (extension.get(category) == null) {
            return false;
        }
        // Unboxes the stored value as a boolean, so the value stored under the category must be a
        // Boolean.
        return (boolean) extension.get(category);
    }

    public static boolean getIsDefUser(String category, ChatRoomMessage message) {
        String account = getAccount(message);

        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return false;
        }
        if (extension.get(category) == null) {
            return false;
        }
        // True only when the stored value is the int 2; the cast needs the value to be an Integer.
        if (((int) extension.get(category)) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Takes the account from the caller instead of deriving it through getAccount.
     */
    public static boolean getIsNewUser(String category, ChatRoomMessage message, String account) {
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return false;
        }
        if (extension.get(category) == null) {
            return false;
        }
        return (boolean) extension.get(category);
    }

    /**
     * Returns null rather than an empty list when the tag list is missing. The cast is unchecked,
     * so the element types are not verified here.
     */
    public static List<String> getUserTagList(ChatRoomMessage message) {
        String account = getAccount(message);
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return null;
        }
        if (extension.get(UserInfo.USER_TAG_LIST) == null) {
            return null;
        }

        return (List<String>) extension.get(UserInfo.USER_TAG_LIST);
    }

    public static boolean getIsNewUser(String category, ChatRoomMessage message) {
        String account = getAccount(message);
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return false;
        }
        if (extension.get(category) == null) {
            return false;
        }
        return (boolean) extension.get(category);
    }

    public static int getGender(ChatRoomMessage message) {
        String account = getAccount(message);
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return 0;
        }
        if (extension.get(UserInfo.GENDER) == null) {
            return 0;
        }
        // Gender defaults to 0 when absent; a stored value must be an Integer for the cast.
        return (int) extension.get(UserInfo.GENDER);
    }

    /**
     * Same as getLevel(String, ChatRoomMessage) but with a caller-supplied account.
     */
    public static String getLevel(String category, ChatRoomMessage message, String account) {
        Map<String, Object> extension = getExtension(message, account);
        if (extension == null) {
            return "";
        }
        if (extension.get(category) == null) {
            return "";
        }
        return extension.get(category).toString();
    }


    /**
     * Public entry point that resolves the account with getAccount before the extension lookup.
     */
    public static Map<String, Object> getExtension(ChatRoomMessage message) {
        return getExtension(message, getAccount(message));
    }

    /**
     * Looks up the account's entry in three maps in priority order: the local extension, the
     * remote extension, then the chat room sender extension. The first non-null value wins, so a
     * local entry shadows a remote one for the same account. The final cast to Map is unchecked.
     */
    private static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
        Object object = null;
        if (message.getLocalExtension() != null
                && message.getLocalExtension().get(account) != null) {
            object = message.getLocalExtension().get(account);
        }
        if (object == null) {
            if (message.getRemoteExtension() != null
                    && message.getRemoteExtension().get(account) != null) {
                object = message.getRemoteExtension().get(account);
            }
        }
        if (object == null) {
            if (message.getChatRoomMessageExtension() != null
                    && message.getChatRoomMessageExtension().getSenderExtension() != null
                    && message.getChatRoomMessageExtension().getSenderExtension().get(account) != null) {
                object = message.getChatRoomMessageExtension().getSenderExtension().get(account);
            }
        }

        return object == null ? null : (Map<String, Object>) object;
    }

    /**
     * A member's noble data is the entry in its extension keyed by the member's own account; null
     * when any part of that chain is missing.
     */
    private static Map<String, Object> getExtension(ChatRoomMember member) {
        if (member == null) {
            return null;
        }
        if (TextUtils.isEmpty(member.getAccount())) {
            return null;
        }
        if (member.getExtension() == null) {
            return null;
        }
        Object object = member.getExtension().get(member.getAccount());
        return object == null ? null : (Map<String, Object>) object;
    }

    /**
     * Only types 1 and 2 assign localPath. The resulting string is opened with FileInputStream and
     * decoded on the calling thread; when the open fails, the exception is printed and the
     * returned BitmapDrawable wraps a null bitmap.
     */
    public static Drawable getDrawable(Context context, String resourceName) {
        String localPathSuffix = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(localPathSuffix) || TextUtils.isEmpty(resourceName)) {
            return null;
        }
        Bitmap bitmap = null;
        String localPath = "";
        int type = getResourceType(resourceName);
        switch (type) {
            case 1:
                localPath = localPathSuffix + File.separator + resourceName + ".png";
                break;
            case 2:
                localPath = resourceName;
                break;
        }
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(localPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String getNobleName(int level) {
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return "";
        }
        return nobleRight.getName();
    }

    /**
     * A non-numeric level string makes Integer.valueOf throw NumberFormatException.
     */
    public static String getNobleName(String str_level) {
        if (TextUtils.isEmpty(str_level)) {
            return "";
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(str_level));
        if (nobleRight == null) {
            return "";
        }
        return nobleRight.getName();
    }

    /**
     * Whole days left until the expiry timestamp, rounded up; a past date gives 0. Example: an
     * expiry 36 hours ahead gives 1.5 days, and ceil makes it 2.
     */
    public static int getNobleExpire(long date) {
        long now = System.currentTimeMillis();
        if (now > date) {
            return 0;
        }
        return (int) (Math.ceil((date - now) / (24f * 60 * 60 * 1000)));
    }

    /**
     * Kicking is allowed unless the level's right sets prevent; a level without rights allows it.
     */
    public static boolean canKickMicroOrNot(int level) {
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return true;
        }
        return !nobleRight.isPrevent();
    }

    /**
     * An empty level string allows kicking; a non-numeric string throws NumberFormatException.
     */
    public static boolean canKickMicroOrNot(String nobelLevel) {
        if (TextUtils.isEmpty(nobelLevel)) {
            return true;
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(nobelLevel));
        if (nobleRight == null) {
            return true;
        }
        return !nobleRight.isPrevent();
    }

    /**
     * Only the first open effect entry is inspected, and its ".svga" suffix is matched
     * case-insensitively.
     */
    public static boolean needShowSvgaOpenEffect(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return false;
        }
        List<String> openEffect = nobleConfig.getOpenEffect();
        if (CollectionUtils.isEmpty(openEffect)) {
            return false;
        }
        return openEffect.get(0).toLowerCase().endsWith(".svga");
    }

    /**
     * The level comes from the member's extension, so members with no noble data resolve to level
     * 0 and get false.
     */
    public static boolean canShowHaloOrNot(ChatRoomMember member) {
        if (member == null) {
            return false;
        }
        String account = member.getAccount();
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        return canShowHaloOrNot(getLevel(member));
    }

    public static boolean canShowHaloOrNot(int level) {
        if (level <= 0) {
            return false;
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return false;
        }
        return nobleRight.isMicHalo();
    }

    /**
     * An empty string gives false; a non-numeric string throws NumberFormatException from
     * Integer.valueOf.
     */
    public static boolean canShowEnterRoomWelcome(String level) {
        if (TextUtils.isEmpty(level)) {
            return false;
        }
        return canShowEnterRoomWelcome(Integer.valueOf(level));
    }

    public static boolean canShowEnterRoomWelcome(int level) {
        if (level <= 0) {
            return false;
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return false;
        }
        return nobleRight.isEnterNotice();
    }

    /**
     * mock
     */
    public static NobleInfo getMockNobleInfo() {
        // Debug only. A fixed sample NobleInfo is built first and returned as-is if the randomly
        // drawn level has no config. Otherwise every field is replaced with a random entry from
        // that level's config lists.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return null;
        }
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setLevel(7);
        nobleInfo.setBadge("badge_13");
        nobleInfo.setCardBg("https://img.noble.example/cardbg_7.png");
        nobleInfo.setZoneBg("https://img.noble.example/zonebg_7.png");
        nobleInfo.setOpenEffect("banner_7");
        nobleInfo.setBanner("banner_7");
        nobleInfo.setHeadWear("headwear_4");
        nobleInfo.setHalo("#FF9622");
        nobleInfo.setBubble("bubble_4.9_android");

        int nobleCounts = NobleDataManager.get().getNobleCounts();
        // The draw includes 0 and nobleCounts itself, the same range as setRandomMockNobleInfo.
        int random = new Random().nextInt(nobleCounts + 1);

        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(random);
        if (nobleConfig == null) {
            return nobleInfo;
        }

        nobleInfo.setLevel(random);
        nobleInfo.setBadge(getBiggerBadge(nobleConfig.getBadge(), random));
        nobleInfo.setCardBg(getRandomNobleResource(nobleConfig.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(nobleConfig.getZoneBg()));
        nobleInfo.setOpenEffect(getRandomNobleResource(nobleConfig.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(nobleConfig.getBanner()));
        nobleInfo.setHeadWear(getRandomNobleResource(nobleConfig.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(nobleConfig.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(nobleConfig.getBubble()));
        return nobleInfo;
    }

    public static String getRandomBubble() {
        // Picks uniformly from four fixed bubble names; unlike the other mock helpers, this has no
        // debuggable check.
        String[] array = new String[]{
                "bubble_1.9",
                "bubble_2.9",
                "bubble_3.9",
                "bubble_4.9",
        };
        String s = array[new Random().nextInt(array.length)];
        return s;
    }

    /**
     * Debug only. Builds the mock on a new UserInfo constructed from info and returns that, rather
     * than setting noble data on info itself.
     */
    private static UserInfo setMockNobleInfo(UserInfo info, int level) {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return info;
        }
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return info;
        }

        UserInfo userInfo = new UserInfo(info);

        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setLevel(level);
        nobleInfo.setBadge(getBiggerBadge(nobleConfig.getBadge(), level));
        nobleInfo.setCardBg(getRandomNobleResource(nobleConfig.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(nobleConfig.getZoneBg()));
        nobleInfo.setOpenEffect(getRandomNobleResource(nobleConfig.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(nobleConfig.getBanner()));
        nobleInfo.setHeadWear(getRandomNobleResource(nobleConfig.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(nobleConfig.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(nobleConfig.getBubble()));
        userInfo.setNobleInfo(nobleInfo);
        return userInfo;
    }

    /**
     * Levels 1 through 7 read index 1, so their badge list needs at least two entries; every other
     * level reads index 0.
     */
    private static String getBiggerBadge(List<String> array, int level) {
        if (CollectionUtils.isEmpty(array)) {
            return "";
        }

        if (level == 1) {
            return array.get(1);
        }
        if (level == 2) {
            return array.get(1);
        }
        if (level == 3) {
            return array.get(1);
        }
        if (level == 4) {
            return array.get(1);
        }
        if (level == 5) {
            return array.get(1);
        }
        if (level == 6) {
            return array.get(1);
        }
        if (level == 7) {
            return array.get(1);
        }

        return array.get(0);
    }

    /**
     * getSmallBadge returns the first badge entry for every level.
     */
    public static String getSmallBadgeByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return "";
        }
        return getSmallBadge(nobleConfig.getBadge(), level);
    }

    /**
     * Each branch, including the fallback, reads index 0, so the result depends only on the list.
     */
    private static String getSmallBadge(List<String> array, int level) {
        if (CollectionUtils.isEmpty(array)) {
            return "";
        }

        if (level == 1) {
            return array.get(0);
        }
        if (level == 2) {
            return array.get(0);
        }
        if (level == 3) {
            return array.get(0);
        }
        if (level == 4) {
            return array.get(0);
        }
        if (level == 5) {
            return array.get(0);
        }
        if (level == 6) {
            return array.get(0);
        }
        if (level == 7) {
            return array.get(0);
        }

        return array.get(0);
    }

    /**
     * Uniform random pick from the list, or "" when the list is null or empty.
     */
    private static String getRandomNobleResource(List<String> array) {
        if (CollectionUtils.isEmpty(array)) {
            return "";
        }
        return array.get(new Random().nextInt(array.size()));
    }


    /**
     * Returns the first recommend tag for the level's config, or "" when there is no config or the
     * tag list is empty.
     */
    public static String getEmperorRecommendTag(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) {
            return "";
        }
        List<String> recommend = nobleConfig.getRecommend();
        if (CollectionUtils.isEmpty(recommend)) {
            return "";
        }
        return recommend.get(0);
    }
}
