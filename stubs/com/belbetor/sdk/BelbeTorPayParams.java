// Stand-in for the billing SDK's order: holds the fields the app sets.
package com.belbetor.sdk;

public class BelbeTorPayParams {
    private String productId, productName, productDesc, serverId, serverName, roleId, roleName, vip, extension;
    private int price, buyNum, coinNum, roleLevel;

    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setPrice(int price) { this.price = price; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setExtension(String extension) { this.extension = extension; }

    @Override
    public String toString() {
        return "productId=" + productId + " productName=" + productName + " productDesc=" + productDesc
                + " price=" + price + " buyNum=" + buyNum + " coinNum=" + coinNum + " serverId=" + serverId
                + " serverName=" + serverName + " roleId=" + roleId + " roleLevel=" + roleLevel
                + " roleName=" + roleName + " vip=" + vip + " extension=" + extension;
    }
}
