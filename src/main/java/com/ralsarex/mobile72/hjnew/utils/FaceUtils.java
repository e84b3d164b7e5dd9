/*
 * Maps emoticon codes written as "(#name)" to drawable resources and uses that mapping in two
 * ways. It fills and toggles the face picker panel of an Activity, and it turns message text into
 * a SpannableString with each known code drawn as an image. The static block builds FACES and
 * FACES_MAP once from two parallel arrays. replaceFace and replaceFaceSmall share the same
 * matching logic and differ only in which bitmap size they render.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.adapter.FaceListAdapter;
import com.ralsarex.mobile72.hjnew.widget.FacePanelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtils {

    /**
     * Parallel with FACE_TEXTS: entry i of each array describes the same face, and both hold 47
     * entries. The static loop runs over this array's length, so an id added without a matching
     * text makes class initialisation fail with an index error.
     */
    private static final Integer[] FACE_IMAGE_IDS = new Integer[] { R.drawable.daxiao, R.drawable.deyi,
            R.drawable.ganga, R.drawable.fennu, R.drawable.keai, R.drawable.chanzui, R.drawable.bukaixin,
            R.drawable.heng, R.drawable.bishi, R.drawable.biti, R.drawable.bizui, R.drawable.dasheng,
            R.drawable.chi, R.drawable.chijing, R.drawable.danu, R.drawable.koubi, R.drawable.guzhang,
            R.drawable.huaixiao, R.drawable.kelian, R.drawable.kouzhao, R.drawable.ku, R.drawable.kun,
            R.drawable.liuhan, R.drawable.liulei, R.drawable.shengbing, R.drawable.qian, R.drawable.qinqin,
            R.drawable.sajiao, R.drawable.se, R.drawable.shiai, R.drawable.shuai, R.drawable.tu, R.drawable.weiqu,
            R.drawable.weixiao,R.drawable.wuyu,  R.drawable.xindong, R.drawable.xu,
            R.drawable.yanjing,  R.drawable.yihuo, R.drawable.yiwen, R.drawable.youhengheng,
            R.drawable.yun, R.drawable.zhaohu, R.drawable.zhayan, R.drawable.zhuakuang,
             R.drawable.ziya, R.drawable.zuohengheng };
    private static final String[] FACE_TEXTS = { "(#大笑)", "(#得意)", "(#尴尬)", "(#愤怒)", "(#可爱)", "(#馋嘴)", "(#不开心)",
            "(#哼)", "(#鄙视)", "(#鼻涕)", "(#闭嘴)", "(#大声)", "(#吃)", "(#吃惊)", "(#大怒)", "(#抠鼻)", "(#鼓掌)", "(#坏笑)",
            "(#可怜)", "(#口罩)", "(#哭)", "(#困)", "(#流汗)", "(#流泪)", "(#生病)", "(#钱)", "(#亲亲)", "(#撒娇)",
            "(#色)", "(#示爱)", "(#衰)", "(#吐)", "(#委屈)", "(#微笑)", "(#无语)", "(#心动)", "(#嘘)", "(#眼镜)",
            "(#疑惑)", "(#疑问)", "(#右哼哼)", "(#晕)", "(#招呼)", "(#眨眼)", "(#抓狂)", "(#龇牙)", "(#左哼哼)",
            };

    /**
     * Public mutable statics, filled once by the static block. FACES keeps panel order; FACES_MAP
     * is keyed by the exact code text.
     */
    public static List<FaceListAdapter.Face> FACES = new ArrayList<FaceListAdapter.Face>();

    /**
     * Matches "(#" followed by one or more regex word characters and ")". Only matches that are
     * keys in FACES_MAP get an image; any other match stays plain text.
     */
    public static Pattern PATTERN_FACE = Pattern.compile("(\\(#\\w+\\))");

    public static Map<String, Integer> FACES_MAP = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < FACE_IMAGE_IDS.length; i++) {
            FaceListAdapter.Face face = new FaceListAdapter.Face(FACE_TEXTS[i], FACE_IMAGE_IDS[i]);
            FACES.add(face);
            FACES_MAP.put(FACE_TEXTS[i], FACE_IMAGE_IDS[i]);
        }
    }

    public static void install(Context context, FacePanelView.OnFaceClickListener listener) {

        // The context must be an Activity; any other Context fails the cast. If the layout has no
        // face_panel, nothing is installed.
        FacePanelView facePanel = (FacePanelView) ((Activity) context).findViewById(R.id.face_panel);
        if (facePanel != null) {
            facePanel.setAdapter(new FaceListAdapter(context, FACES));
            facePanel.setOnFaceClickListener(listener);
        }
    }

    public static void toggleFacePanel(Activity context) {
        final View facePanel = context.findViewById(R.id.face_panel);
        if (facePanel != null) {
            // Any state other than VISIBLE, including INVISIBLE, is switched to VISIBLE.
            if (facePanel.getVisibility() == View.VISIBLE) {
                facePanel.setVisibility(View.GONE);
            } else {
                facePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public static SpannableString replaceFace(Context context, String temp) {
        if (temp != null) {
            SpannableString spannedString = new SpannableString(temp);
            Matcher matcher = FaceUtils.PATTERN_FACE.matcher(temp);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The lookup uses the whole matched text, so the span covers exactly the code's
                // characters. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image
                // span.
                Integer id = FACES_MAP.get(matcher.group());
                if (id != null) {
                    spannedString.setSpan(getImageSpan(context, id), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannedString;
        } else {
            // Null input yields an empty SpannableString rather than null, so callers can set it
            // on a view directly.
            return new SpannableString("");
        }
    }
    
    public static SpannableString replaceFaceSmall(Context context, String temp) {
        if (temp != null) {
            SpannableString spannedString = new SpannableString(temp);
            Matcher matcher = FaceUtils.PATTERN_FACE.matcher(temp);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Integer id = FACES_MAP.get(matcher.group());
                if (id != null) {
                    spannedString.setSpan(getImageSpanSmall(context, id), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannedString;
        } else {
            return new SpannableString("");
        }
    }

    public static ImageSpan getImageSpan(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // Each call decodes the drawable and draws it into a new 85x85 bitmap. The bounds
        // (2,10)-(77,77) make the image 75 wide by 67 tall, shifted 10 pixels down inside the
        // bitmap, which is then aligned to the text baseline.
        Bitmap b = Bitmap.createBitmap(85, 85, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        drawable.setBounds(2, 10, 77, 77);
        drawable.draw(canvas);
        ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);

        return span;
    }
    
    public static ImageSpan getImageSpanSmall(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // The small variant uses a 44x50 bitmap with bounds (2,5)-(42,46), so the image is 40 wide
        // by 41 tall.
        Bitmap b = Bitmap.createBitmap(44, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        drawable.setBounds(2, 5, 42, 46);
        drawable.draw(canvas);
        ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);

        return span;
    }

}
