/*
 * Applies a display-settings payload for the "sync.display" path to the app's stored preferences.
 * syncConfig walks a fixed list of optional keys, and each key that is present overwrites one
 * setting through CommonUtils, SlideService or a SyncConfigConst mapping. Keys that are absent
 * leave the current value untouched. It then builds per-category overrides from four optional
 * arrays, merging entries for the same category into one CategoryDisplaySettingObj and dropping
 * categories that DishInfoManager does not know, and persists that map through FileUtils.
 */
package com.selnetra.http.request;

import android.content.Context;
import android.util.Log;

import com.selnetra.JDDD.R;
import com.selnetra.bean.CategoryDisplaySettingObj;
import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.feature.slideshow.domain.SlideManager;
import com.selnetra.feature.slideshow.domain.SlideService;
import com.selnetra.http.constant.SyncConfigConst;
import com.selnetra.manager.DishInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfigDisplayRequest extends SyncConfigRequest {

    public SyncConfigDisplayRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    /**
     * Path key for this config section; the function request uses "sync.function" in the same way.
     */
    @Override
    protected String getPath() {
        return "sync.display";
    }

    @Override
    public String getName() {
        // Localized label for this sync section, read from the app's string resources.
        return m_Context.getResources().getString(R.string.setting_config_sync_display);
    }

    @Override
    protected void syncConfig(JSONObject json) {
        Log.e("JSON",json.toString());
        // Every on/off flag below follows one rule: the key must be present, and then only the
        // integer 1 means true. Zero, any other number, or a value optInt cannot read as a number
        // stores false, so priceVisible 2 hides prices.
        if (json.has("priceVisible")) {
            CommonUtils.setDishPriceDisplayed(json.optInt("priceVisible") == 1);
        }

        if (json.has("btnTextVisible")) {
            CommonUtils.setButtonTextDisplayed(json.optInt("btnTextVisible") == 1);
        }

        if (json.has("logoVisible")) {
            CommonUtils.setLogoDisplayed(json.optInt("logoVisible") == 1);
        }

        if (json.has("skipMainPage")) {
            CommonUtils.setSkipMainPage(json.optInt("skipMainPage") == 1);
        }

        if (json.has("allLinkedItemsVisible")) {
            CommonUtils.setAllLinkedItemsDisplayed(json.optInt("allLinkedItemsVisible") == 1);
        }

        if (json.has("stretchBGImage")) {
            CommonUtils.setStretchBGImageEnabled(json.optInt("stretchBGImage") == 1);
        }

        if (json.has("defaultButtonSkin")) {
            CommonUtils.setDefaultButtonSkinVisible(json.optInt("defaultButtonSkin") == 1);
        }

        if (json.has("darkMode")) {
            CommonUtils.setDarkModeEnabled(json.optInt("darkMode") == 1);
        }

        if (json.has("loadImageInDarkMode")) {
            CommonUtils.setLoadImageInDarkMode(json.optInt("loadImageInDarkMode") == 1);
        }

        // Stored as the raw integer, with no range check here, so whatever code the payload sends
        // reaches CommonUtils unchanged.
        if (json.has("screenOrientation")) {
            CommonUtils.setScreenOrientation(json.optInt("screenOrientation"));
        }

        // Colour values are forwarded as the strings received, with no parsing or validation in
        // this method.
        if (json.has("colorTheme")) {
            CommonUtils.setThemeColor(json.optString("colorTheme"));
        }

        if (json.has("colorDarkTheme")) {
            CommonUtils.setDarkThemeColor(json.optString("colorDarkTheme"));
        }

        if (json.has("colorPrice")) {
            CommonUtils.setPriceTextColor(json.optString("colorPrice"));
        }

        if (json.has("colorDiscount")) {
            CommonUtils.setDiscountTextColor(json.optString("colorDiscount"));
        }

        if (json.has("colorItemName")) {
            CommonUtils.setItemNameTextColor(json.optString("colorItemName"));
        }

        if (json.has("colorItemDesc")) {
            CommonUtils.setItemDescTextColor(json.optString("colorItemDesc"));
        }

        if (json.has("colorMenuName")) {
            CommonUtils.setMenuNameTextColor(json.optString("colorMenuName"));
        }

        if (json.has("colorCategoryCell")) {
            CommonUtils.setCategoryTextColor(json.optString("colorCategoryCell"));
        }

        // Column and per-row counts are stored as raw integers, with no bounds applied here.
        if (json.has("categoryColumn")) {
            CommonUtils.setCategoryNumItemsPerRow(json.optInt("categoryColumn"));
        }

        if (json.has("maxItemsPerRow")) {
            CommonUtils.setMenuMaxItemsPerRow(json.optInt("maxItemsPerRow"));
        }

        if (json.has("centerLastRow")) {
            CommonUtils.setCategoryViewCenterLastRow(json.optInt("centerLastRow") == 1);
        }

        // The slideshow is switched on only when the payload asks for it and slides already exist,
        // so slideOn 1 with no slides stores false.
        if (json.has("slideOn")) {
            CommonUtils.setSlideOn(json.optInt("slideOn") == 1 && SlideManager.hasSlide());
        }

        // Idle wait and duration go to SlideService as raw integers, and their unit is decided
        // there.
        if (json.has("slideIdle")) {
            SlideService.setWaitingTime(json.optInt("slideIdle"));
        }

        if (json.has("slideDuration")) {
            SlideService.setDuration(json.optInt("slideDuration"));
        }

        if (json.has("slideVideoScaleFill")) {
            CommonUtils.setSlideVideoScaleFill(json.optInt("slideVideoScaleFill") == 1);
        }

        if (json.has("slideEffect")) {
            // Enumerated styles arrive as JSON codes and are translated through SyncConfigConst
            // before storing, rather than being stored as the server's numbers.
            CommonUtils.setSlideshowAnim(SyncConfigConst.getSlideEffectFromJSONValue(json.optInt("slideEffect")));
        }

        if (json.has("itemStyle")) {
            CommonUtils.setItemDisplayMode(SyncConfigConst.getItemDetailStyleFromJSONValue(json.optInt("itemStyle")));
        }

        if (json.has("detailNameVisible")) {
            CommonUtils.setDetailNameDisplayed(json.optInt("detailNameVisible") == 1);
        }

        if (json.has("swipeNextItem")) {
            CommonUtils.setSwipeNextItemEnabled(json.optInt("swipeNextItem") == 1);
        }

        if (json.has("swipeNextImage")) {
            CommonUtils.setSwipeNextImageEnabled(json.optInt("swipeNextImage") == 1);
        }

        if (json.has("itemSwipeAnim")) {
            CommonUtils.setItemSwipeAnim(json.optInt("itemSwipeAnim"));
        }

        if (json.has("categoryListStyle")) {
            CommonUtils.setMenuCategoryListDisplayMode(SyncConfigConst.getCategoryListStyleFromJSONValue(json.optInt("categoryListStyle")));
        }

        // These keys are matched exactly as spelled here, so the payload must use the same
        // spelling for the vertical list position and width mode to change.
        if (json.has("caetgoryListPos")) {
            CommonUtils.setCategoryVerticalListPos(json.optInt("caetgoryListPos"));
        }

        if (json.has("caetgoryListWidthMode")) {
            CommonUtils.setCategoryVerticalListWidthMode(json.optInt("caetgoryListWidthMode"));
        }

        if (json.has("listStyle")) {
            CommonUtils.setMenuDisplayMode(SyncConfigConst.getItemListStyleFromJSONValue(json.optInt("listStyle")));
        }

        if (json.has("descVisible")) {
            CommonUtils.setDishDescDisplayed(json.optInt("descVisible") == 1);
        }

        if (json.has("infiniteScroll")) {
            CommonUtils.setItemListInfiniteScrollEnabled(json.optInt("infiniteScroll") == 1);
        }

        if (json.has("menuCellSizeScale")) {
            CommonUtils.setMenuCellSizeScale(json.optInt("menuCellSizeScale"));
        }

        if (json.has("highResolution")) {
            CommonUtils.setItemListHDImageEnabled(json.optInt("highResolution") == 1);
        }

        if (json.has("translucentBG")) {
            CommonUtils.setTranslucentBG(json.optInt("translucentBG") == 1);
        }

        if (json.has("tagAllVisible")) {
            CommonUtils.setTagAllDisplayed(json.optInt("tagAllVisible") == 1);
        }

        if (json.has("categoryImageVisible")) {
            CommonUtils.setMenuCategoryImageDisplayed(json.optInt("categoryImageVisible") == 1);
        }

        if (json.has("categoryImageCircular")) {
            CommonUtils.setMenuCategoryImageCircular(json.optInt("categoryImageCircular") == 1);
        }

        if (json.has("categoryListRounded")) {
            CommonUtils.setMenuCategoryListRounded(json.optInt("categoryListRounded") == 1);
        }

        if (json.has("itemVideoLoopPlay")) {
            CommonUtils.setItemVideoLoopPlay(json.optInt("itemVideoLoopPlay") == 1);
        }

        if (json.has("itemVideoShowLast")) {
            CommonUtils.setItemVideoShowLast(json.optInt("itemVideoShowLast") == 1);
        }

        if (json.has("itemVideoShowPreview")) {
            CommonUtils.setItemVideoPreviewVisible(json.optInt("itemVideoShowPreview") == 1);
        }

        if (json.has("categoryStyle")) {
            CommonUtils.setCategoryDisplayMode(SyncConfigConst.getCategoryStyleFromJSONValue(json.optInt("categoryStyle")));
        }

        if (json.has("imageStyle")) {
            CommonUtils.setImageDisplayMode(SyncConfigConst.getImageStyleFromJSONValue(json.optInt("imageStyle")));
        }

        // Collects per-category overrides keyed by category id. Each of the four arrays below sets
        // a different field on the same object, so one category can carry several overrides.
        Map<Integer, CategoryDisplaySettingObj> map = new HashMap<>();
        DishInfoManager dishInfoManager = DishInfoManager.getInstance();

        // Item-style entries always start a fresh object because this array is read first. A
        // repeated categoryId here replaces the earlier entry, so the last one wins. An entry
        // without categoryId reads as 0 and is kept only if category 0 exists.
        JSONArray itemStylesArray = json.optJSONArray("categoryItemStyles");
        if (itemStylesArray != null) {
            for (int i = 0; i < itemStylesArray.length(); i++) {
                JSONObject object = itemStylesArray.optJSONObject(i);
                if (object != null) {
                    int categoryId = object.optInt("categoryId");
                    // Entries for categories that DishInfoManager cannot find, or that lack the
                    // style key, are skipped, so only currently loaded categories receive
                    // overrides.
                    if (dishInfoManager.getCategory(categoryId) != null && object.has("itemStyle")) {
                        CategoryDisplaySettingObj obj = new CategoryDisplaySettingObj();
                        obj.setItemDisplayMode(SyncConfigConst.getItemDetailStyleFromJSONValue(object.optInt("itemStyle")));
                        map.put(categoryId, obj);
                    }
                }
            }
        }

        JSONArray listStylesArray = json.optJSONArray("categoryListStyles");
        if (listStylesArray != null) {
            for (int i = 0; i < listStylesArray.length(); i++) {
                JSONObject object = listStylesArray.optJSONObject(i);
                if (object != null) {
                    int categoryId = object.optInt("categoryId");
                    if (dishInfoManager.getCategory(categoryId) != null && object.has("listStyle")) {
                        // Reuses the object made by an earlier array. For example, category 7
                        // listed with both itemStyle and listStyle ends up as one object holding
                        // both values. The put is only needed when a new object was created, and
                        // it is harmless otherwise.
                        CategoryDisplaySettingObj obj = map.get(categoryId);
                        if (obj == null) {
                            obj = new CategoryDisplaySettingObj();
                        }
                        obj.setMenuDisplayMode(SyncConfigConst.getItemListStyleFromJSONValue(object.optInt("listStyle")));
                        map.put(categoryId, obj);
                    }
                }
            }
        }

        JSONArray descArray = json.optJSONArray("categoryDescVisible");
        if (descArray != null) {
            for (int i = 0; i < descArray.length(); i++) {
                JSONObject object = descArray.optJSONObject(i);
                if (object != null) {
                    int categoryId = object.optInt("categoryId");
                    if (dishInfoManager.getCategory(categoryId) != null && object.has("descVisible")) {
                        CategoryDisplaySettingObj obj = map.get(categoryId);
                        if (obj == null) {
                            obj = new CategoryDisplaySettingObj();
                        }
                        // Uses the same rule as the global flags: any value other than 1 stores
                        // false for this category.
                        obj.setDisplayMenuDesc(object.optInt("descVisible") == 1);
                        map.put(categoryId, obj);
                    }
                }
            }
        }

        JSONArray cellSizeArray = json.optJSONArray("categoryMenuCellSize");
        if (cellSizeArray != null) {
            for (int i= 0;i < cellSizeArray.length();i++) {
                JSONObject object = cellSizeArray.optJSONObject(i);
                if (object != null) {
                    int categoryId = object.optInt("categoryId");
                    if (dishInfoManager.getCategory(categoryId) != null && object.has("menuCellSizeScale")) {
                        CategoryDisplaySettingObj obj = map.get(categoryId);
                        if (obj == null) {
                            obj = new CategoryDisplaySettingObj();
                        }
                        // Scale is stored per category as a raw integer, with no bounds applied
                        // here.
                        obj.setSizeScale(object.optInt("menuCellSizeScale"));
                        map.put(categoryId, obj);
                    }
                }
            }
        }

        // When one of the four arrays is present, the map is saved, even when empty because no
        // entry passes the checks. A payload with none of them leaves the stored overrides alone.
        if (itemStylesArray != null || listStylesArray != null || descArray != null || cellSizeArray != null) {
            FileUtils.saveCategoryDisplaySettingObjMap(map);
        }

    }
}
