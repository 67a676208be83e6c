/*
 * Value object for one relation of a role, holding the other role's id, an intimacy value, and a
 * relation id with its name. It is created through Builder, where nexus sets the id and name
 * together and supplies the name itself for the known ids.
 */
package com.orange.core.bean;

import android.util.Log;

public class RoleFriend {

    //角色id long
    private long roleid;

    //亲密度 long
    private long intimacy;

    //关系id int
    private int nexusid;

    //关系名称
    private String nexusname;

    private RoleFriend() {

    }

    private RoleFriend(Builder builder) {
        this.roleid = builder.roleid;
        this.intimacy = builder.intimacy;
        this.nexusid = builder.nexusid;
        this.nexusname = builder.nexusname;
    }

    public long getIntimacy() {
        return intimacy;
    }

    public int getNexusid() {
        return nexusid;
    }

    public String getNexusname() {
        return nexusname;
    }

    public long getRoleid() {
        return roleid;
    }

    public static class Builder {
        private long roleid;

        private long intimacy;

        private int nexusid;

        private String nexusname;

        public Builder roleid(long roleid) {
            this.roleid = roleid;
            return this;
        }


        public Builder intimacy(long intimacy) {
            this.intimacy = intimacy;
            return this;
        }

        /**
         * Ids 1 to 5 get a fixed name, and the nexusname argument is ignored for them; any other
         * id is stored with the caller's name. Non-positive ids only log an error and are still
         * stored, so nexus(0, "x") keeps 0 and "x".
         */
        public Builder nexus(int nexusid, String nexusname) {

            if (nexusid <= 0) {
                Log.e("gamelog", "nexusid must be an integer greater than 0 >> http://open.quicksdk.net/help/detail/aid/190");
            }

            if (nexusid == 1) {
                this.nexusid = nexusid;
                this.nexusname = "夫妻";
            } else if (nexusid == 2) {
                this.nexusid = nexusid;
                this.nexusname = "结拜";
            } else if (nexusid == 3) {
                this.nexusid = nexusid;
                this.nexusname = "情侣";
            } else if (nexusid == 4) {
                this.nexusid = nexusid;
                this.nexusname = "师徒";
            } else if (nexusid == 5) {
                this.nexusid = nexusid;
                this.nexusname = "仇人";
            } else {
                // For an id outside 1 to 5, a name equal to one of the five fixed names is logged
                // as an error but still stored.
                if ("夫妻".equals(nexusname) || "结拜".equals(nexusname) || "情侣".equals(nexusname)
                        || "师徒".equals(nexusname) || "仇人".equals(nexusname)) {
                    Log.e("gamelog", "nexusname is error >> http://open.quicksdk.net/help/detail/aid/190");
                }
                this.nexusid = nexusid;
                this.nexusname = nexusname;
            }

            return this;
        }


        /**
         * Builder values are copied as they are; nexusid and nexusname stay 0 and null when nexus
         * was never called.
         */
        public RoleFriend build() {
            return new RoleFriend(this);
        }

    }

}
