/*
 * Binds a user id to a copy of one server's fields by extending GHServerInfo. It can be built from
 * either a GHServerInfo or a Server. Both constructors copy the same seven fields through the
 * inherited setters.
 */
package com.gh.sdk.dto;

public class GHUserServer extends GHServerInfo {
    private String userid;

    /**
     * The fields are copied one by one, so later changes to info do not reach this object. A null
     * info throws NullPointerException on the first getter call.
     */
    public GHUserServer(String userid,GHServerInfo info) {
        this.userid = userid;
        setGamecode(info.getGamecode());
        setServercode(info.getServercode());
        setPort(info.getPort());
        setAddress(info.getAddress());
        setStatus(info.getStatus());
        setServerName(info.getServerName());
        setRepairNoticeContext(info.getRepairNoticeContext());
    }

    public GHUserServer(String userid, Server serverinfo) {
        this.userid = userid;
        setGamecode(serverinfo.getGamecode());
        setServercode(serverinfo.getServercode());
        setPort(serverinfo.getPort());
        setAddress(serverinfo.getAddress());
        setStatus(serverinfo.getStatus());
        setServerName(serverinfo.getServername());
        setRepairNoticeContext(serverinfo.getRepairNoticeContext());
    }

    public GHUserServer() {
        super();
    }

    /*
     * 功能事情：重写Object的toString方法 @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Nests the inherited toString inside this one, so the server fields print after the
        // userid.
        return "GHUserServer{" +
                "userid='" + userid + '\'' +
                ", GHServerInfo=" + super.toString() +
                '}';
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
