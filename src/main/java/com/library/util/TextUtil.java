/*
 * String and styled-text helpers: amount formatting, a display-width count that weighs common CJK
 * ideographs double, an empty-string test, version-aware HTML parsing, an 8-bit binary string, and
 * a builder that turns one or two article entries into tappable titles. Each article link starts
 * WebViewLoadContentActivity through the given BaseActivity, passing the title and the content in
 * a Bundle.
 */
package com.library.util;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.library.R;
import com.library.activity.BaseActivity;
import com.library.activity.WebViewLoadContentActivity;
import com.library.dto.WebInfo;

import java.text.DecimalFormat;
import java.util.List;

public class TextUtil {

    public static String formatAmount(double number) {
        // DecimalFormat uses the default locale's symbols, so the separators follow the device
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("#,##0.00");//显示时格式
        // Always two decimals, grouped by thousands: 1234567.891 gives 1,234,567.89 and 0 gives
        // 0.00. Ties round half-even, so 0.125 gives 0.12.
        return decimalFormat.format(number);
    }

    /**
     * 判断一个字符串的显示长度，汉字认为是两个，英文字母，数字，空格，认为是1个
     *
     * @param value 字符串
     * @return 转换后的长度
     */
    public static int countDisplayWidth(String value) {
        // A null value throws NullPointerException at value.length().
        int valueLength = 0;
        // Covers only U+4E00 to U+9FA5, so other CJK ranges and full-width punctuation count 1.
        // For example, "ab中" gives 1 + 1 + 2 = 4.
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 判断字符串是否为空
     *
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace does not count as empty, so " " returns false.
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static Spanned fromHtml(String value) {
        // API 24 and above use the flagged overload; older versions have only the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(value);
        }
    }

    public static Spanned toStyledText(String value) {
        return fromHtml(value);
    }

    public static String toBinaryString(int value) {
        StringBuilder sb = new StringBuilder();
        // Takes the lowest bit eight times with an unsigned shift, then reverses so the highest of
        // the 8 bits comes first. 5 gives 00000101 and -1 gives 11111111, while 256 gives 00000000
        // because higher bits are dropped.
        for (int i = 0; i < 8; i++) {
            sb.append(value & 1);
            value = value >>> 1;

        }
        return sb.reverse().toString();
    }

    /**
     * Builds leadText, the first title as a link, then middleText, the second title and tailText only when a
     * second article exists; middleText and tailText are ignored for one article. An empty list throws on
     * get(0).
     */
    public static SpannableStringBuilder buildArticleLinks(final BaseActivity activity, String leadText, String middleText, String tailText, List<WebInfo.ListBean> articleList) {
        SpannableStringBuilder spanBulider = new SpannableStringBuilder();
        final WebInfo.ListBean article1 = articleList.get(0);
        SpannableString content1 = new SpannableString(leadText);
        // The title is wrapped in 《 and 》, and the whole wrapped text becomes the link.
        SpannableString articleTitle = new SpannableString("《" + article1.getTitle() + "》");
        // Stays null when tailText is null or empty, which skips the tail append.
        SpannableString content3 = null;
        if (!TextUtil.isEmpty(tailText)) {
            content3 = new SpannableString(tailText);
        }
        articleTitle.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", article1.getTitle());
                bundle.putString("url", article1.getContent());
                // Only the first link adds type "1"; the second link's bundle leaves it out.
                bundle.putString("type", "1");
                activity.startActivity(bundle, WebViewLoadContentActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);// 链接颜色
                // Keeps the link colour but drops the underline that ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }
        }, 0, articleTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置新闻标题文字
        // Also colours the whole title with color_519DFC. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge of the title unstyled.
        articleTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_519DFC)), 0, articleTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBulider.append(content1);
        spanBulider.append(articleTitle);
        if (articleList.size() > 1) {
            final WebInfo.ListBean art2 = articleList.get(1);
            SpannableString content2 = new SpannableString(middleText);
            SpannableString artTitle = new SpannableString("《" + art2.getTitle() + "》");
            artTitle.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", art2.getTitle());
                    bundle.putString("url", art2.getContent());
                    activity.startActivity(bundle, WebViewLoadContentActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);// 链接颜色
                    ds.setUnderlineText(false);
                }
            }, 0, artTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置新闻标题文字
            artTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_519DFC)), 0, artTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBulider.append(content2);
            spanBulider.append(artTitle);
            // tailText is appended only after the second title, never after the first alone.
            if (content3 != null)
                spanBulider.append(content3);
        }
        return spanBulider;
    }
}
