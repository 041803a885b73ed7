/*
 * Holds a snapshot of a gateway's reported state: version, server, connection and mesh strings, an
 * LED value, a firmware id, two upgrade ints, and three inner objects (Mcfg with name, pass and
 * ltk; TZ; MeshUp). Every field is public and also has a getter and setter, so code can read or
 * write either way with the same effect. No logic runs here beyond toString, which nests each
 * inner object's own toString.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class GatewayShadowInfo implements Serializable {
    public String deviceCode;

    public String ver;//网关版本号
    public String svr;//服务器地址
    public String conn;//在线状态
    public String mesh;//客户端是否在线
    public String led;//呼吸灯颜色
    public String fwid;

    public int up = -1;//网关本身是否有升级任务，-1 默认值
    /**
     * Also starts at -1 rather than 0, so an unset value can be told apart from a reported 0.
     */
    public int up_st = -1;

    /**
     * The three inner objects are null until set, and the getters return them as they are, so
     * callers must null-check before reading their fields.
     */
    public Mcfg mcfg;
    public TZ tz;
    public MeshUp meshup;

    public String getConn() {
        return conn;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getFwid() {
        return fwid;
    }

    public String getLed() {
        return led;
    }

    public Mcfg getMcfg() {
        return mcfg;
    }

    public String getMesh() {
        return mesh;
    }

    public MeshUp getMeshup() {
        return meshup;
    }

    public String getSvr() {
        return svr;
    }

    public TZ getTz() {
        return tz;
    }

    public int getUp() {
        return up;
    }

    public int getUp_st() {
        return up_st;
    }

    public String getVer() {
        return ver;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public void setMcfg(Mcfg mcfg) {
        this.mcfg = mcfg;
    }

    public void setMesh(String mesh) {
        this.mesh = mesh;
    }

    public void setMeshup(MeshUp meshup) {
        this.meshup = meshup;
    }

    public void setSvr(String svr) {
        this.svr = svr;
    }

    public void setTz(TZ tz) {
        this.tz = tz;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setUp_st(int up_st) {
        this.up_st = up_st;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // Prints the mesh field under the label mesh2. Inner objects print through their own
        // toString, or as null.
        return "GatewayShadowInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", ver='" + ver + '\'' +
                ", svr='" + svr + '\'' +
                ", conn='" + conn + '\'' +
                ", mesh2='" + mesh + '\'' +
                ", led='" + led + '\'' +
                ", fwid='" + fwid + '\'' +
                ", up=" + up +
                ", up_st=" + up_st +
                ", mcfg=" + mcfg +
                ", tz=" + tz +
                ", meshup=" + meshup +
                '}';
    }

    /**
     * TZ, MeshUp and Mcfg are inner, non-static classes, so each instance keeps a hidden reference
     * to an enclosing GatewayShadowInfo. When written with Java serialization, each one writes
     * that enclosing object too.
     */
    public class TZ implements Serializable {
        public String id;
        public String str;

        public String getId() {
            return id;
        }

        public String getStr() {
            return str;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStr(String str) {
            this.str = str;
        }

        @Override
        public String toString() {
            // id and str are printed inside single quotes, so an unset value shows as 'null'.
            return "TZ{" +
                    "id='" + id + '\'' +
                    ", str='" + str + '\'' +
                    '}';
        }
    }

    public class MeshUp implements Serializable {
        /**
         * mode is the only int in MeshUp; the version, url, enter and exit fields are strings
         * stored as given.
         */
        public int mode;
        /**
         * This ver is separate from the outer class's ver; setting one leaves the other unchanged.
         */
        public String ver;
        public String url;
        public String enter;
        public String exit;

        public String getEnter() {
            return enter;
        }

        public String getExit() {
            return exit;
        }

        public int getMode() {
            return mode;
        }

        public String getUrl() {
            return url;
        }

        public String getVer() {
            return ver;
        }

        public void setEnter(String enter) {
            this.enter = enter;
        }

        public void setExit(String exit) {
            this.exit = exit;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        @Override
        public String toString() {
            return "MeshUp{" +
                    "mode=" + mode +
                    ", ver='" + ver + '\'' +
                    ", url='" + url + '\'' +
                    ", enter='" + enter + '\'' +
                    ", exit='" + exit + '\'' +
                    '}';
        }
    }

    /**
     * The fields are public like the outer class's, so they can be changed without going through
     * the setters.
     */
    public class Mcfg implements Serializable {

        public String name;
        public String pass;
        public String ltk;

        public String getLtk() {
            return ltk;
        }

        public String getName() {
            return name;
        }

        public String getPass() {
            return pass;
        }

        public void setLtk(String ltk) {
            this.ltk = ltk;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }

        @Override
        public String toString() {
            // The output includes all three fields exactly as stored.
            return "Mcfg{" +
                    "name='" + name + '\'' +
                    ", pass='" + pass + '\'' +
                    ", ltk='" + ltk + '\'' +
                    '}';
        }
    }
}
