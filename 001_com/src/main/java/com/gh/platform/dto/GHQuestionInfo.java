/*
 * Represents one question entry with its text, timing, title, state, reply count, owner and id. It
 * can be filled fully through setters, or partly through a five-argument constructor that covers
 * only some of the fields.
 */
package com.gh.platform.dto;

public class GHQuestionInfo {
    /**
     * 	问题内容
     */
    private String content;
    /**
     * 	创建日期
     */
    private String createTime;
    /**
     * 	最近回复时间
     */
    private String lastAnserTime;
    /**
     * 	标题
     */
    private String title;
    /**
     * 	游戏码
     */
    private String gamecode;
    /**
     * 	状态
     */
    private int status;
    /**
     *  回复数量
     */
    private int answerNum;
    /**
     * 	用户id
     */
    private long userid;
    /**
     * 	类型
     */
    private int type;
    /**
     * 	来源
     */
    private String comeform;
    /**
     * 问题ID
     */
    private long gqid;

    public GHQuestionInfo() {
    }

    /**
     * Sets only createTime, title, status, answerNum and gqid. Content, lastAnserTime, gamecode
     * and comeform stay null, and userid and type stay 0; for example, new GHQuestionInfo(t,
     * "title", 1, 3, 42L).getUserid() returns 0.
     */
    public GHQuestionInfo(String createTime, String title, int status, int answerNum, long gqid) {
        this.createTime = createTime;
        this.title = title;
        this.status = status;
        this.answerNum = answerNum;
        this.gqid = gqid;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public String getComeform() {
        return comeform;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    /**
     * gqid and userid are long, unlike the int status, type and answerNum, so ids beyond the int
     * range are kept without truncation.
     */
    public long getGqid() {
        return gqid;
    }

    public String getLastAnserTime() {
        return lastAnserTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setComeform(String comeform) {
        this.comeform = comeform;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setGqid(long gqid) {
        this.gqid = gqid;
    }

    public void setLastAnserTime(String lastAnserTime) {
        this.lastAnserTime = lastAnserTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * Lists all eleven fields in declaration order, with numeric fields bare and string fields in
     * single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "GHQuestionInfo{" +
                "content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastAnserTime='" + lastAnserTime + '\'' +
                ", title='" + title + '\'' +
                ", gamecode='" + gamecode + '\'' +
                ", status=" + status +
                ", answerNum=" + answerNum +
                ", userid=" + userid +
                ", type=" + type +
                ", comeform='" + comeform + '\'' +
                ", gqid=" + gqid +
                '}';
    }
}
