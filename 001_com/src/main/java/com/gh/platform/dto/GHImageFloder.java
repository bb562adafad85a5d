/*
 * Holds one folder's description as four independent values: its path, the path of a picture
 * inside it, its name and a picture count. Each value is read and written through its own getter
 * and setter, and no checks tie the values together.
 */
package com.gh.platform.dto;

/*
*实体类，用于封装文件夹
*/

public class GHImageFloder {
    /**
     * 文件夹的路径
     */
    private String dirPath;
    /**
     * 内部的第一张图路径
     */
    private String topImagePath;
    /**
     * 文件夹的名字
     */
    private String folderName;
    /**
     * 该文件夹下图片的数量
     */
    private int imageCounts;

    public String getDirPath() {
        return dirPath;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The count is a primitive int, so a new instance reports 0 until setImageCounts is called,
     * and a negative value is stored as given.
     */
    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
