/*
 * Represents one forum post in a list: its text and counters, its author, the board it belongs to
 * through the nested Forum class, and its files through the nested AttachmentBean class. Gson
 * fills most fields through explicit @SerializedName keys that equal their names. Its fields match
 * ForumDetail's except that it lacks the favor flag and adds fname, forum and attachment, so
 * copying between the two goes field by field.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumItem {

    /**
     * A null list means the attachment key was absent, so callers that iterate it must check for
     * null as well as for empty.
     */
    @SerializedName("attachment")
    private List<AttachmentBean> attachment;
    @SerializedName("content")
    private String content;
    /**
     * coursesId alone has no annotation and binds by field name, which gives the same key as the
     * others unless a Gson naming policy is configured.
     */
    private String coursesId;
    @SerializedName("favors")
    private String favors;
    @SerializedName("fid")
    private String fid;
    @SerializedName("fname")
    private String fname;
    /**
     * The board object and the fname string are separate fields, and nothing keeps fname in step
     * with forum.getName() or its other name fields.
     */
    @SerializedName("forum")
    private Forum forum;
    @SerializedName("hits")
    private String hits;
    @SerializedName("id")
    private String id;
    @SerializedName("lastpost")
    private String lastpost;
    @SerializedName("postdate")
    private String postdate;
    @SerializedName("replies")
    private String replies;
    @SerializedName("shares")
    private String shares;
    @SerializedName("subject")
    private String subject;
    @SerializedName("user")
    private ForumUser user;
    /**
     * Every counter, zannum included, is a String as in ForumDetail, so numeric use requires
     * parsing.
     */
    @SerializedName("zannum")
    private String zannum;

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    public String getContent() {
        return content;
    }

    public String getCoursesId() {
        return coursesId;
    }

    public String getFavors() {
        return favors;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public Forum getForum() {
        return forum;
    }

    public String getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getPostdate() {
        return postdate;
    }

    public String getReplies() {
        return replies;
    }

    public String getShares() {
        return shares;
    }

    public String getSubject() {
        return subject;
    }

    public ForumUser getUser() {
        return user;
    }

    public String getZannum() {
        return zannum;
    }

    public void setAttachment(List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoursesId(String coursesId) {
        this.coursesId = coursesId;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setForum(Forum forum) {
        this.forum = forum;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(ForumUser user) {
        this.user = user;
    }

    public void setZannum(String zannum) {
        this.zannum = zannum;
    }

    /**
     * Describes one attached file, with fields that carry no annotations and bind by name. showurl
     * is a list, so one attachment can carry several strings there besides its single url.
     */
    public static class AttachmentBean {

        private String desc;
        private String id;
        private String ifthumb;
        private String name;
        /**
         * The list reference is returned directly, so changes made through the getter alter this
         * attachment.
         */
        private List<String> showurl;
        private String type;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getIfthumb() {
            return ifthumb;
        }

        public String getName() {
            return name;
        }

        public List<String> getShowurl() {
            return showurl;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIfthumb(String ifthumb) {
            this.ifthumb = ifthumb;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowurl(List<String> showurl) {
            this.showurl = showurl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Identifies a post's board by an id plus three name fields; which name to show is left to the
     * caller.
     */
    public static class Forum {

        private String id;
        private String name;
        private String nameCn;
        private String nameEn;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }
    }
}
