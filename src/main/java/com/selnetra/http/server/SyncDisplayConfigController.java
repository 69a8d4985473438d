/*
 * Serves GET /sync.display with every display and layout setting as one JSON object. Global values
 * are read from CommonUtils, slide timing comes from SlideService, and enumerated styles are
 * translated through SyncConfigConst. Per-category overrides are loaded through FileUtils. The
 * gate and error codes match the other sync controllers: 405 while the local file server setting
 * is off, 400 when building throws JSONException, and otherwise the full object with result_code
 * 200.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.bean.CategoryDisplaySettingObj;
import com.selnetra.constant.ConstantsValue;
import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.feature.slideshow.domain.SlideService;
import com.selnetra.http.constant.SyncConfigConst;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncDisplayConfigController {
    SyncDisplayConfigController() {
    }

    /**
     * The file server check runs before any setting is read, so a refused request never touches
     * stored settings.
     */
    @GetMapping("/sync.display")
    String syncDisplayConfig() {
        if (!CommonUtils.isLocalFileServerEnabled())
            return onError(RESPONSE_CODE_REFUSE_CONNECT);

        Log.e("Received:", API_SYNC_DISPLAY_CONFIG);

        String result = "";

        try{
            result = getResponseJSON();
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
        }

        Log.e("Response:", result);

        // An empty result can only come from the caught JSONException, because a successful build
        // always contains result_code.
        return result.isEmpty() ? onError(RESPONSE_CODE_FAILURE) : result;
    }

    private String onError(int resultCode){
        JSONObject jsonResultObj = new JSONObject();

        try{
            jsonResultObj.put(JSON_KEY_RESULT_CODE, resultCode);
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
            return "";
        }

        return jsonResultObj.toString();
    }

    /**
     * Flattens the global display settings into one object, sending every boolean as 1 or 0. A
     * JSONException from any put propagates to syncDisplayConfig, which turns it into result_code
     * 400.
     */
    private String getResponseJSON() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("priceVisible", CommonUtils.isDishPriceDisplayed() ? 1 : 0);
        jsonObject.put("btnTextVisible", CommonUtils.isButtonTextDisplayed() ? 1 : 0);
        jsonObject.put("logoVisible", CommonUtils.isLogoDisplayed() ? 1 : 0);
        jsonObject.put("skipMainPage", CommonUtils.isSkipMainPage() ? 1 : 0);
        jsonObject.put("allLinkedItemsVisible", CommonUtils.isAllLinkedItemsDisplayed() ? 1 : 0);
        jsonObject.put("stretchBGImage", CommonUtils.stretchBGImageEnabled() ? 1 : 0);
        jsonObject.put("defaultButtonSkin", CommonUtils.defaultButtonSkinVisible() ? 1 : 0);
        jsonObject.put("darkMode", CommonUtils.isDarkModeEnabled() ? 1 : 0);
        jsonObject.put("loadImageInDarkMode", CommonUtils.isLoadImageInDarkMode() ? 1 : 0);

        // Orientation, colors and the row counts below are put exactly as CommonUtils returns
        // them, with no translation.
        jsonObject.put("screenOrientation", CommonUtils.getScreenOrientation());
        jsonObject.put("colorTheme", CommonUtils.getThemeColor());
        jsonObject.put("colorDarkTheme", CommonUtils.getDarkThemeColor());
        jsonObject.put("colorPrice", CommonUtils.getPriceTextColor());
        jsonObject.put("colorDiscount", CommonUtils.getDiscountTextColor());
        jsonObject.put("colorItemName", CommonUtils.getItemNameTextColor());
        jsonObject.put("colorItemDesc", CommonUtils.getItemDescTextColor());
        jsonObject.put("colorMenuName", CommonUtils.getMenuNameTextColor());
        jsonObject.put("colorCategoryCell", CommonUtils.getCategoryTextColor());

        jsonObject.put("categoryColumn", CommonUtils.getCategoryNumItemsPerRow());
        jsonObject.put("maxItemsPerRow", CommonUtils.getMenuMaxItemsPerRow());
        jsonObject.put("centerLastRow", CommonUtils.isCategoryViewCenterLastRow() ? 1 : 0);

        jsonObject.put("slideOn", CommonUtils.isSlideOn() ? 1 : 0);
        // Slide wait time and duration are stored as indexes into option lists. The response
        // carries the values SlideService maps those indexes to, not the indexes themselves.
        jsonObject.put("slideIdle", SlideService.getWaitingTime(CommonUtils.getSlideWaitingTimeIdx()));
        jsonObject.put("slideDuration", SlideService.getDuration(CommonUtils.getSlideDurationIdx()));
        jsonObject.put("slideVideoScaleFill", CommonUtils.isSlideVideoScaleFill() ? 1 : 0);
        // Slide effect, item style, list styles, category style and image style are stored as
        // internal modes. SyncConfigConst converts each mode into the value placed in the
        // response.
        jsonObject.put("slideEffect", SyncConfigConst.getJSONValueFromSlideEffect(CommonUtils.getSlideshowAnim()));

        jsonObject.put("itemStyle", SyncConfigConst.getJSONValueFromItemDetailStyle(CommonUtils.getItemDisplayMode()));
        jsonObject.put("detailNameVisible", CommonUtils.isDetailNameDisplayed() ? 1 : 0);
        jsonObject.put("swipeNextItem", CommonUtils.isSwipeNextItemEnabled() ? 1 : 0);
        jsonObject.put("swipeNextImage", CommonUtils.isSwipeNextImageEnabled() ? 1 : 0);
        jsonObject.put("itemSwipeAnim", CommonUtils.getItemSwipeAnim());

        jsonObject.put("categoryListStyle", SyncConfigConst.getJSONValueFromCategoryListStyle(CommonUtils.getMenuCategoryListDisplayMode()));
        // These two keys are sent exactly as spelled here, so anything reading this response has
        // to use the same spelling.
        jsonObject.put("caetgoryListPos", CommonUtils.getCategoryVerticalListPos());
        jsonObject.put("caetgoryListWidthMode", CommonUtils.getCategoryVerticalListWidthMode());

        jsonObject.put("listStyle", SyncConfigConst.getJSONValueFromItemListStyle(CommonUtils.getMenuDisplayMode()));
        jsonObject.put("descVisible", CommonUtils.isDishDescDisplayed() ? 1 : 0);
        jsonObject.put("infiniteScroll", CommonUtils.isItemListInfiniteScrollEnabled() ? 1 : 0);
        jsonObject.put("menuCellSizeScale", CommonUtils.getMenuCellSizeScale());
        jsonObject.put("highResolution", CommonUtils.isItemListHDImageEnabled() ? 1 : 0);

        jsonObject.put("translucentBG", CommonUtils.isTranslucentBG() ? 1 : 0);
        jsonObject.put("tagAllVisible", CommonUtils.isTagAllDisplayed() ? 1 : 0);
        jsonObject.put("categoryImageVisible", CommonUtils.isMenuCategoryImageDisplayed() ? 1 : 0);
        jsonObject.put("categoryImageCircular", CommonUtils.isMenuCategoryImageCircular() ? 1 : 0);
        jsonObject.put("categoryListRounded", CommonUtils.isMenuCategoryListRounded() ? 1 : 0);
        jsonObject.put("itemVideoLoopPlay", CommonUtils.isItemVideoLoopPlay() ? 1 : 0);
        jsonObject.put("itemVideoShowLast", CommonUtils.isItemVideoShowLast() ? 1 : 0);
        jsonObject.put("itemVideoShowPreview", CommonUtils.isItemVideoPreviewVisible() ? 1 : 0);

        jsonObject.put("categoryStyle",
                SyncConfigConst.getJSONValueFromCategoryStyle(CommonUtils.getCategoryDisplayMode()));
        jsonObject.put("imageStyle",
                SyncConfigConst.getJSONValueFromImageStyle(CommonUtils.getImageDisplayMode()));


        // When the map is null, the four per-category arrays are left out of the response
        // entirely. An empty map instead yields four empty arrays.
        Map<Integer, CategoryDisplaySettingObj> map =
                FileUtils.loadCategoryDisplaySettingObjMap();

        if (map != null) {
            JSONArray itemStyles = new JSONArray();
            JSONArray listStyles = new JSONArray();
            JSONArray descVisibles = new JSONArray();
            JSONArray cellSizeScales = new JSONArray();

            // A category contributes entries only for the settings it overrides. A value equal to
            // the global-settings marker means the global value applies, and it is skipped. For
            // example, a category with its own item style but global list mode and size appears
            // only in categoryItemStyles.
            for (Map.Entry<Integer, CategoryDisplaySettingObj> entry : map.entrySet()) {
                Integer key = entry.getKey();
                CategoryDisplaySettingObj setting = entry.getValue();

                if (setting.getItemDisplayMode() != ConstantsValue.DISPLAY_MODE_GLOBAL_SETTINGS) {
                    JSONObject item = new JSONObject();
                    item.put("categoryId", key.intValue());
                    item.put("itemStyle", SyncConfigConst.getJSONValueFromItemDetailStyle(setting.getItemDisplayMode()));
                    itemStyles.put(item);
                }

                // The description flag is sent only for categories that also override the list
                // style. As a result, categoryListStyles and categoryDescVisible always list the
                // same category ids in the same order.
                if (setting.getMenuDisplayMode() != ConstantsValue.DISPLAY_MODE_GLOBAL_SETTINGS) {
                    JSONObject item = new JSONObject();
                    item.put("categoryId", key.intValue());
                    item.put("listStyle", SyncConfigConst.getJSONValueFromItemListStyle(setting.getMenuDisplayMode()));
                    listStyles.put(item);

                    item = new JSONObject();
                    item.put("categoryId", key.intValue());
                    item.put("descVisible", setting.isDisplayMenuDesc() ? 1 : 0);
                    descVisibles.put(item);
                }

                // Size scale is compared against its own marker,
                // DISPLAY_SCALE_SIZE_GLOBAL_SETTINGS, not the display-mode marker.
                if (setting.getSizeScale() != ConstantsValue.DISPLAY_SCALE_SIZE_GLOBAL_SETTINGS) {
                    JSONObject item = new JSONObject();
                    item.put("categoryId", key.intValue());
                    item.put("menuCellSizeScale", setting.getSizeScale());
                    cellSizeScales.put(item);
                }
            }

            jsonObject.put("categoryItemStyles", itemStyles);
            jsonObject.put("categoryListStyles", listStyles);
            jsonObject.put("categoryDescVisible", descVisibles);
            jsonObject.put("categoryMenuCellSize", cellSizeScales);
        }

        // result_code is added last, so a JSONException anywhere above means no success code is
        // produced.
        jsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);

        return jsonObject.toString();
    }

    private static final String API_SYNC_DISPLAY_CONFIG = "syncDisplayConfig";

    private static final String JSON_KEY_RESULT_CODE = "result_code";

    private static final int RESPONSE_CODE_SUCCESS = 200;
    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
}
