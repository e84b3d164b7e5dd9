/*
 * Parses a favorites response: each element of the "favoritelist" array becomes a Favorite in the
 * list, and the array length becomes the count.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteResult extends BaseData {
    private static final long serialVersionUID = -8310828023657179517L;
    
    private List<Favorite> mFavoriteList;
    
    /**
     * Set to the array length by fromJsonObject, so it equals the list size rather than any
     * separate total from the server.
     */
    private int mCount;

    public List<Favorite> getmFavoriteList() {
        return mFavoriteList;
    }

    public void setmFavoriteList(List<Favorite> mFavoriteList) {
        this.mFavoriteList = mFavoriteList;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
    
    /**
     * Only "favoritelist" is required: getJSONArray throws JSONException if it is missing or not
     * an array, and getJSONObject throws if an element is not an object. Inside each element the
     * opt getters never throw, giving 0 for missing numbers and an empty string for missing text,
     * so an element {"id":5} yields a Favorite with id 5, favoriter 0 and empty content. An empty
     * array gives an empty list and a count of 0.
     */
    public static FavoriteResult fromJsonObject( JSONObject jsonObj) throws JSONException{
        
        FavoriteResult fvResult = new FavoriteResult();
        
        JSONArray jsonArray = jsonObj.getJSONArray("favoritelist");
        
        int size = jsonArray.length();
        
        List<Favorite> list = new ArrayList<Favorite>(size);
        
        for(int i = 0; i < size; i++){
            JSONObject obj = jsonArray.getJSONObject(i);
            Favorite favorite = new Favorite();
            favorite.setId(obj.optLong("id"));
            favorite.setFavoriter(obj.optLong("favoriter"));
            favorite.setContent(obj.optString("content"));
            favorite.setContentUserId(obj.optString("content_user_id"));
            favorite.setContentUserName(obj.optString("content_user_name"));
            // The time comes from the "favorite_at" key.
            favorite.setTime(obj.optString("favorite_at"));
            list.add(favorite);
        }
        fvResult.setmFavoriteList(list);
        fvResult.setmCount(size);
        return fvResult;
    }
}
