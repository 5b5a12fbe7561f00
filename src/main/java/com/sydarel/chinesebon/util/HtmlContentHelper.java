/*
 * Turns forum post text from stored markup into HTML: it unescapes a few entities, swaps
 * [attachment=N] tags for image tags built from the post's attachments, completes audio tags and
 * converts [flash] blocks into video tags. The tag builders prefix relative paths with
 * ApiRequests.storageBaseUrl and leave values starting with "http" unchanged. The extract methods
 * scan HTML with regular expressions to collect image, audio and video URLs, and stripHtml removes
 * media blocks and all tags to leave plain text. The date helpers turn second-based timestamps
 * into formatted strings. All methods are static and share only defaultCoverUrl.
 */
package com.sydarel.chinesebon.util;

import android.text.TextUtils;

import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.http.ApiRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlContentHelper {

    /**
     * Poster image that formatContent gives to every video it builds from a [flash] block.
     */
    static String defaultCoverUrl = "http://media.example/upload/exchange/f0377cebee9a471aa17be78e94d5456f";

    public static String buildImgTag(String url) {
        String baseUrl = !url.startsWith("http") ? ApiRequests.storageBaseUrl + url : url;

        StringBuilder builder = new StringBuilder();
        builder.append("<img src=\"")
                .append(baseUrl)
                .append("\"></img>");
        return builder.toString();
    }

    /**
     * Applies the same prefix rule as buildImgTag to both the video URL and the poster URL, and
     * produces a video 240 wide with controls and the nodownload hint.
     */
    public static String buildVideoTag(String url, String coverUrl) {
        String _url = !url.startsWith("http") ? ApiRequests.storageBaseUrl + url : url;
        String _coverUrl = !coverUrl.startsWith("http") ? ApiRequests.storageBaseUrl + coverUrl : coverUrl;

        StringBuilder builder = new StringBuilder();
        builder.append("<video src=\"")
                .append(_url)
                .append("\" controls=\"controls\" controlsList=\"nodownload\" width=\"240\" height=\"auto\" poster=\"")
                .append(_coverUrl)
                .append("\"></video>");
        return builder.toString();
    }

    /**
     * Returns null when the post has no content. Otherwise it returns a map with "content" (the
     * rewritten HTML), "attachmentIds" (ids in the order their tags were found), and "attUrls" and
     * "attUrlsWithHtmlTag" (parallel lists in attachment order).
     */
    public static Map<String, Object> formatContent(ForumItem item) {
        String content = item.getContent();
        if(TextUtils.isEmpty(content) || content == null){
            return null;
        }
        // These three entities are unescaped first so that tags stored with escaped characters
        // still match the patterns below, e.g. "[attachment&#61;12]".
        content = content.replace("&#61;", "=");
        content = content.replace("&#41;", ")");
        content = content.replace("&#39;", "'");
        int index = 0;
        // Maps each attachment id to its img tag; if two attachments share an id, the later one
        // wins and the map holds fewer entries than the list.
        Map<String, String> urlHtmlPairList = new HashMap<>();
        List<String> attachmentIds = new ArrayList<>();
        List<String> attUrls = new ArrayList<>();
        List<String> attUrlsWithHtmlTag = new ArrayList<>();

        List<ForumItem.AttachmentBean> attachment = item.getAttachment();
        if (attachment != null && attachment.size() > 0) {

            for (int i = 0; i < attachment.size(); i++) {
                ForumItem.AttachmentBean bean = attachment.get(i);
                String url = bean.getUrl();
                String attId = bean.getId();
                attUrls.add(url);
                String htmlString = buildImgTag(url);
                attUrlsWithHtmlTag.add(htmlString);
                if (TextUtils.isEmpty(htmlString)){
                    urlHtmlPairList.put(attId, "");
                }else{
                    urlHtmlPairList.put(attId, htmlString);
                }
            }
        }

        // The matcher reads the content as it was when the matcher was created, so reassigning
        // content in the loop does not change what it scans. String.replace swaps every copy of a
        // tag at once, so a repeated tag is still found again, but its second replace changes
        // nothing.
        Pattern pattern = Pattern.compile("\\[attachment=(\\d*)\\]");//匹配的模式
        Matcher matcher = pattern.matcher(content);
        boolean found = matcher.find();
        if (found) {
            while (found) {
                String id = matcher.group(1);
                attachmentIds.add(id);
                String group = matcher.group();

                // index counts handled tags, and replacement stops once index reaches the number
                // of mapped ids. With attachments 5 and 6 and the text
                // "[attachment=5][attachment=6][attachment=7]", tags 5 and 6 become img tags and
                // tag 7, the third, is removed. An id missing from the map yields null, so its tag
                // is removed and index still grows.
                if(index < urlHtmlPairList.size()){
                    String htmlContent = urlHtmlPairList.get(id);
                    if(TextUtils.isEmpty(htmlContent)){
                        content = content.replace(group, "");
                    }else{
                        content = content.replace(group, urlHtmlPairList.get(id));
                    }
                    index++;
                }else{
                    content = content.replace(group, "");
                }
                found = matcher.find();
            }
        }

        // For audio tags that end in the exact tail width="0" heigh="" >, that tail is replaced by
        // a controls attribute, the nodownload hint and a closing audio tag; String.replace swaps
        // every copy of the tail.
        Pattern audioPattern = Pattern.compile("<audio src=(.*?)(width=\"0\" heigh=\"\" >)");//匹配的模式
        Matcher audioMatcher = audioPattern.matcher(content);
        boolean audioMatch = audioMatcher.find();
        if (audioMatch) {
            while (audioMatch) {
                String group = audioMatcher.group(2);
                String audioTail = "controls=\"controls\" controlsList=\"nodownload\"></audio>";
                content = content.replace(group, audioTail);
                audioMatch = audioMatcher.find();
            }
        }

        // Each [flash=480,400,0]...[/flash] block becomes a video tag whose source is the text
        // inside the block and whose poster is defaultCoverUrl; only that exact header matches.
        Pattern videoPattern = Pattern.compile("\\[flash=480,400,0\\](.*?)\\[\\/flash\\]");//匹配的模式
        Matcher videoMatcher = videoPattern.matcher(content);
        boolean videoMatch = videoMatcher.find();
        if (videoMatch){
            while (videoMatch){
                String group = videoMatcher.group(1);
                String videoTag = buildVideoTag(group, defaultCoverUrl);
                content = content.replace(videoMatcher.group(), videoTag);
                videoMatch = videoMatcher.find();
            }
        }

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("content", content);
        contentMap.put("attachmentIds", attachmentIds);
        contentMap.put("attUrls", attUrls);
        contentMap.put("attUrlsWithHtmlTag", attUrlsWithHtmlTag);

        return contentMap;
    }


    /**
     * Builds an image wrapped in a link to the same URL, opened in a named target window, with
     * inline script that shrinks any image wider than 300 pixels to 300; relative paths get the
     * storage prefix.
     */
    public static String buildLinkedImgTag(String url){
        String baseUrl = url;
        if(!url.startsWith("http")){
            baseUrl = ApiRequests.storageBaseUrl + url;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<a onfocus=\"this.blur()\" href=\"")
                .append(baseUrl)
                .append("\" target=new>")
                .append("<img src=\"")
                .append(baseUrl)
                .append("\" border=\"0\" alt=\"按此在新窗口浏览图片\" onload=\"javascript:if(this.width>300)this.width=300\"></a>");
        return builder.toString();
    }

    /**
     * Uses the same prefix rule and produces an audio element with controls and the nodownload
     * hint.
     */
    public static String buildAudioTag(String url){
        String baseUrl = url;
        if(!url.startsWith("http")){
            baseUrl = ApiRequests.storageBaseUrl + url;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<audio src=\"")
                .append(baseUrl)
                .append("\" controls=\"controls\" controlsList=\"nodownload\"></audio>");
        return builder.toString();
    }

    /**
     * Returns the text before the first '|': "a|b|c" gives "a", "|b" gives "", and text with no
     * '|' comes back whole. Null or empty input yields "".
     */
    public static String getFirstSegment(String content){
        if(content == null || content == ""){
            return "";
        }
        String[] split = content.split("\\|", -1);
        return split[0];
    }

    /**
     * Treats the string as seconds since the epoch and multiplies it by 1000 for Date; "86400"
     * gives 86400000 ms, shown as 1970-01-02 when the device zone is UTC. Non-numeric or null
     * input throws NumberFormatException.
     */
    public static String formatDate(String timestamp){
        Long  aLong = Long.parseLong(timestamp);
        long ts=aLong*1000;
        Date date= new Date(ts);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Uses the same seconds-to-milliseconds conversion as formatDate, formatted down to the second
     * in the device's default time zone.
     */
    public static String formatDateTime(String timestamp){
        Long  aLong = Long.parseLong(timestamp);
        long ts=aLong*1000;
        Date date= new Date(ts);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Collects every img src value in document order; the entity swaps let an escaped equals sign
     * match. Only double-quoted src attributes written directly after "img " are found.
     */
    public static List<String> extractImageUrls(String content){
        List<String> imgUrls = new ArrayList<>();
        content = content.replace("&#61;", "=");
        content = content.replace("&#41;", ")");
        Pattern pattern = Pattern.compile("<img src=\"(.*?)\"");//匹配的模式

        Matcher m = pattern.matcher(content);
        boolean found = m.find();
        if (found){
            while (found){
                String group = m.group(1);
                String replace = group.substring(0, group.length());
                imgUrls.add(replace);
                found = m.find();
            }
        }
        return imgUrls;
    }

    /**
     * Audio src values are captured with their quotes in group 1, and substring trims the first
     * and last character, so a quoted "a.mp3" yields a.mp3. The tag must end either self-closed or
     * with a closing audio tag.
     */
    public static List<String> extractAudioUrls(String content){
        List<String> audioUrls = new ArrayList<>();
        content = content.replace("&#61;", "=");
        content = content.replace("&#41;", ")");
        Pattern pattern = Pattern.compile("<audio src=(\".*?\")(.*?)(\\/>|><\\/audio>)");//匹配的模式
        Matcher m = pattern.matcher(content);
        boolean found = m.find();
        if (found){
            while (found){
                String group = m.group(1);
                String replace = group.substring(1, group.length()-1);
                audioUrls.add(replace);
                found = m.find();
            }
        }
        return audioUrls;
    }

    /**
     * Returns two index-aligned lists under "videoUrls" and "videoCoverUrls", filled first from
     * video tags, then from iframes, then from flash blocks.
     */
    public static Map<String, List<String>> extractVideoUrls(String content){
        content = content.replace("&#61;", "=");
        content = content.replace("&#41;", ")");
        List<String> videoUrls = new ArrayList<>();
        List<String> videoCoverUrls = new ArrayList<>();
        Pattern pattern = Pattern.compile("<video src=(.*?)(\\/>|><\\/video>)");//匹配的模式
        Matcher m = pattern.matcher(content);
        boolean found = m.find();
        if (found){
            while (found){
                // Group 1 holds everything between src= and the end of the tag. Splitting on
                // double quotes gives an empty first piece, so the source sits at index 1; for a
                // src of "U" and a poster of "C", the pieces end with C because split drops
                // trailing empty strings. A tag with no quotes makes split[1] throw
                // ArrayIndexOutOfBoundsException.
                String group = m.group(1);
                String[] split = group.split("\"");
                String videoUrl = split[1];
                String coverUrl = split[split.length - 1]; // the cover URL is the last quoted part
                videoUrls.add(videoUrl);
                videoCoverUrls.add(coverUrl);
                found = m.find();
            }
        }


        // Each iframe embed of this shape contributes group 2 as its URL, paired with the fixed
        // default cover address.
        Pattern videoPattern = Pattern.compile("<iframe(.*?)src=\"(.*?)\"\"(.*?)=\"\">");//匹配的模式
        Matcher videoMatcher = videoPattern.matcher(content);
        boolean videoMatch = videoMatcher.find();
        if (videoMatch){
            while (videoMatch){
                String videoUrl = videoMatcher.group(2);
                String coverUrl = "http://media.example/upload/exchange/f0377cebee9a471aa17be78e94d5456f";
                videoUrls.add(videoUrl);
                videoCoverUrls.add(coverUrl);
                videoMatch = videoMatcher.find();
            }
        }

        // Each flash block adds its inner text as the URL, without the storage prefix, paired with
        // the same default cover.
        Pattern flashPattern = Pattern.compile("\\[flash=480,400,0\\](.*?)\\[\\/flash\\]");//匹配的模式
        Matcher flashMatcher = flashPattern.matcher(content);
        boolean flashMatch = flashMatcher.find();
        if (flashMatch){
            while (flashMatch){
                String videoUrl = flashMatcher.group(1);
                String coverUrl = "http://media.example/upload/exchange/f0377cebee9a471aa17be78e94d5456f";
                videoUrls.add(videoUrl);
                videoCoverUrls.add(coverUrl);
                flashMatch = flashMatcher.find();
            }
        }
        Map<String, List<String>> map = new HashMap<>();
        map.put("videoUrls", videoUrls);
        map.put("videoCoverUrls", videoCoverUrls);
        return map;
    }


    /**
     * Order matters here. Flash blocks, linked images and iframes are dropped whole first, then
     * script and style elements together with their bodies, and only then every remaining tag;
     * stripping tags first would leave the script and style text behind. Unlike the other methods,
     * this one unescapes no entities.
     */
    public static String stripHtml(String content) {
        Pattern flashPattern = Pattern.compile("\\[flash=480,400,0\\](.*?)\\[\\/flash\\]");//匹配的模式
        Matcher flashMatcher = flashPattern.matcher(content);
        boolean flashMatch = flashMatcher.find();
        if (flashMatch){
            while (flashMatch){
                String videoTag = flashMatcher.group();
                content = content.replace(videoTag, "");
                flashMatch = flashMatcher.find();
            }
        }

        // Removes each linked image of the shape buildLinkedImgTag builds, matching lazily up to
        // the first closing anchor.
        Pattern onFocusPattern = Pattern.compile("<a onfocus(.*?)><\\/a>");
        Matcher onFocusMatch = onFocusPattern.matcher(content);
        boolean onFocusM = onFocusMatch.find();
        if (onFocusM){
            while(onFocusM){
                content = content.replace(onFocusMatch.group(), "");
                onFocusM = onFocusMatch.find();
            }
        }

        Pattern videoPattern = Pattern.compile("<iframe(.*?)src=\"(.*?)\"\"(.*?)=\"\">");//匹配的模式
        Matcher videoMatcher = videoPattern.matcher(content);
        boolean videoMatch = videoMatcher.find();
        if (videoMatch){
            while (videoMatch){
                content = content.replace(videoMatcher.group(), "");
                videoMatch = videoMatcher.find();
            }
        }

        // 过滤script标签
        content = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");
        // 过滤style标签
        content = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");
        // 过滤html标签
        content = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");

        // trim removes the whitespace left at both ends once the tags are gone.
        return content.trim();
    }
}
