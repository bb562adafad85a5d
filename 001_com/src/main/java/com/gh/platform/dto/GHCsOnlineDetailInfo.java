/*
 * Holds one message in an online support thread. It has text, a sender, a creation time and up to
 * three attachment file fields. getImgUrls builds an image list from the three file fields the
 * first time it is called, then keeps it. After that first call, changes to file1 through file3 no
 * longer show in the list. Each constructor fills a different subset of fields. The others stay
 * null.
 */
package com.gh.platform.dto;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailInfo {
    private String content;
    private String from;
    private String createTime;
    private String file1;
    private String file2;
    private String file3;
    private List<String> imgUrls;

    public GHCsOnlineDetailInfo() {
        super();
    }

    public GHCsOnlineDetailInfo(String content, String from) {
        this.content = content;
        this.from = from;
    }

    public GHCsOnlineDetailInfo(String content, String file1, String file2, String file3) {
        this.content = content;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
    }


    /**
     * This list is stored as given, so getImgUrls returns it and never reads the file fields.
     */
    public GHCsOnlineDetailInfo(String from, List<String> imgUrls) {
        this.imgUrls = imgUrls;
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFile1() {
        return file1;
    }

    public String getFile2() {
        return file2;
    }

    public String getFile3() {
        return file3;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Builds the list lazily from the non-null file fields and caches it. For example, file1="a",
     * file2=null, file3="c" gives ["a","c"]. If all three are null, an empty list is cached and
     * returned.
     */
    public List<String> getImgUrls() {
        if (imgUrls != null)
            return imgUrls;
        imgUrls = new ArrayList<String>();
        if (file1 != null) {
            imgUrls.add(file1);
        }
        if (file2 != null) {
            imgUrls.add(file2);
        }
        if (file3 != null) {
            imgUrls.add(file3);
        }
        return imgUrls;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public void setFile3(String file3) {
        this.file3 = file3;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Takes a raw ArrayList and replaces any cached list, so later getImgUrls calls return this
     * one.
     */
    public void setImgUrls(ArrayList paramArrayList) {
        this.imgUrls = paramArrayList;
    }

    /**
     * imgUrls is left out of this string.
     */
    @Override
    public String toString() {
        return "GHCsOnlineDetailInfo{content='" + content + "', from='"
                + from + "', createTime='" + createTime + "', file1='" + file1
                + "', file2='" + file2 + "', file3='" + file3 + "'}";
    }

}
