// Stand-in for the Bluetooth mesh devices that the Telink SDK talks to (no radio here): the lights,
// remotes and smart panels "in range", with their mesh name, password, address and state. A
// command sent to the mesh changes the state of the devices it is addressed to, and they answer
// with the notifications (opcode + parameter bytes) a device sends. LightAdapter (Bluetooth) and
// the gateway of the AWS IoT stand-in both reach the devices through command().
//
// Commands understood (opcode: parameters -> effect; every light command is answered with its 0xDC
// state report [address, online, level, b3, b4, b5], where level <= 100 is the brightness (0 = off)
// followed by temperature, scene and timer id (0xFF = none), and 101..200 is 100 + brightness in
// colour mode followed by red, green, blue):
//   0xD0: [] status request; [1] on; [0] off; [0x23|0x25, ...] strip effect, also answered 0xFB
//         [0x79, b1..b7]; [0x29, 0, 0, r, g, b, brightness, level] music beat: the colour at that
//         brightness; other sub-commands are kept
//   0xD2: [brightness 0..100] ([] changes nothing)     0xE2: [4, r, g, b] colour, [5, temperature 0..100]
//   0xEF: [scene] load scene (the saved colour or white, brightness)
//   0xEE: [1, scene, brightness, r, g, b, temperature, colours]: scene 0 shows the colour (or white at
//         the temperature when r, g and b are 0; brightness 0 keeps the brightness) at once, another
//         scene is saved and answered 0xC1; [0, scene] delete scene
//   0xC0: [] or [0x10, scene] scene query -> 0xC1 [scene, brightness, r, g, b, temperature, 0, 0, saved] per scene
//         (none held: one empty record, all 0, as after a delete)
//   0xE4: [year lo, year hi, month, day, h, m, s] set clock; 0xE8: [] -> 0xE9 same 7 bytes
//   0xF8 timers: [1, id, state, startH, startM, endH, endM, repeat, brightness, scene] set timer,
//         [2, id] switch it on, [3, id] off (each answered 0xF9 [the 9 bytes, 0]), [0, id] delete it
//         (0xFF: all); 0xE6: [0xFF] -> 0xF9 [the timer ids, 0 padded]; [id or 0 for all] -> 0xF9 per timer
//   0xF8 lamp modes (high nibble: 1 set, 3 switch mode, 2 ask mode; low nibble: the mode's record d):
//         [0x1d, data..] keeps record d -> 0xF9 [d, data..]; [0x3m] mode m and [0x20] -> 0xF9
//         [0x2m] (the mode in force); [d] or [d, x] with d >= 4 (or one byte) -> 0xF9 [d, kept data..];
//         record 6 holds timers, one per slot x (its first byte: [0x16, x, ..] keeps, [6, x] reads);
//         other 0xF8 frames are kept as settings
//   0xF8 of a barn lamp (barnLamp set; records: 0 auto window, 1..5 timers, 0xDD manual state):
//         [id] -> 0xF9 [0x81, mode, startH, startM, endH, endM, id, brightness, temperature] (the
//         manual state: [0x81, mode, on, 0, 0, 0, 0xDD, brightness, temperature]); [mode, 0xCC] switch
//         mode; [on, brightness, temperature] manual state; [kind, startH, startM, endH, endM, id,
//         brightness, temperature] keep record id (all times 0: delete it)
//   0xF0: [1, b1..b9] countdown -> 0xF3 [b1..b9]; 0xF0 [] or 0xF2 [...] -> 0xF3 of the kept one
//   0xFA: [] power-on state query; [type, lum, rgb lum, r, g, b, cct] sets it; both answered
//         0xFB [0xA5, type, lum, rgb lum, r, g, b, cct]
//   0xD7: [] leave all groups; [1, group lo, hi] join; [0, lo, hi] leave -> 0xD4 group list (0xFF pad)
//   0xDD: [] -> 0xD4 group list
//   0xF5: [segment 0..2] -> 0xF6 10 bytes of the device record: [meshId lo, meshId hi, firmware
//         (4 ASCII), product lo, product hi, 0, 0] then the serial number in ASCII, 10 bytes a segment
//   0xFC: [1, 0xFF, 0xC9, enabled, startH, startM, endH, endM, ..] sets the timed network upgrade, [] asks
//         for it; both answered 0xF6 [0xFE, 0xC9, enabled, startH, startM, endH, endM, 0, firmware hi, lo]
//   0xC7: [0x20, 5] OTA state -> 0xC8 [5, 0]; [0x10, 6, 0, lo, hi] OTA mode -> 0xC8 [6, 0]
//   0xE3: [] or [1] leave the mesh (back to the factory name and password)
//   0xEC, what the keys of remotes and panels do: a light keeps a task for each key (of a source,
//         the remote or panel) that acts on it: [1, key, source lo, hi, task, values..] sets it,
//         [0, key, source lo, hi] clears it (key 0xFF: all keys of the source), [] clears all,
//         [2, key, source lo, hi] -> 0xF7 [2, key, source lo, hi, task, values..] ([2, 0, 0, 0..]
//         when it has none). [3, key, source lo, hi, code, r, g, b] is the source's key event: task
//         18 switches (code 0 off, 1 on, 16 the colour r, g, b, 18 toggles), 0 off, 1 on (values:
//         brightness, temperature), 8 loads scene values[0], 9 starts timer values[0] (code 0 stops it);
//         key 1 stands for every key of the source that switches the light.
// Panels that keep their own bindings (others leave them to the lights, as remotes do):
//   0xEC: [1, key, address lo, hi] binds the light or group at the address to the key, [0, key,
//         address lo, hi] unbinds it, [3, key] unbinds all, [4, key, a1..a8] binds these addresses;
//         [2, key] -> 0xF7 [2, key, first bound address lo, hi, 0..]
//   0xEE: [1, scene, brightness, r, g, b, cct, 0, key] keeps what the scene does to the key's lights,
//         [0, scene, key] drops it; 0xC0 [16, scene, key] -> 0xC1 [scene (0: none), brightness, r, g,
//         b, cct, 0, key, 1]; 0xEF [scene]: the key's lights show the scene (brightness 0: off; a scene not
//         kept is the factory one: scene 4 or 104 off, the others on at full)
//   0xF0, 0xF2 countdown as a light's; 0xF2 [33, id] starts it, [0, id] stops it (timer id of the 0xDC report)
// (The layouts are those of the app's command classes and of MeshBackHandler, which decodes the answers.)
// Addresses: 0xFFFF all devices, 0x8000 | g the members of group g, else one device address.
package com.telink.bluetooth.light;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedMesh {

    public static final int KIND_LIGHT = 0;
    public static final int KIND_REMOTE = 1;
    public static final int KIND_PANEL = 2;

    /** One device in range. Tests set and read its fields directly. */
    public static class Node {
        public final int kind;
        public final String macAddress;
        public String serialNumber;
        public String meshName;
        public String password;
        public final String factoryName;
        public final String factoryPassword;
        public int meshAddress;
        public int productUUID;
        public int meshId;
        public String firmwareRevision = "0100";
        /** false: switched off or out of range, neither found nor reached. */
        public boolean inRange = true;

        public boolean on = true;
        public int brightness = 100;
        public int temperature = 50;
        public boolean colourMode;
        public int red, green, blue;
        public int scene = 0xFF;
        public int timerId = 0xFF;
        public final Set<Integer> groups = new TreeSet<>();
        public final Map<Integer, byte[]> scenes = new TreeMap<>();
        public final Map<Integer, byte[]> timers = new TreeMap<>();
        public final Map<Integer, byte[]> settings = new TreeMap<>();
        public byte[] countdown = new byte[9];
        /** Power-on state: type, lum, rgb lum, r, g, b, cct. */
        public byte[] powerOn = {0, 100, 100, (byte) 255, (byte) 255, (byte) 255, 50};
        /** Mode of a lamp with modes (0xF8 high nibble 3). */
        public int lampMode;
        public byte[] stripEffect;
        /** A light: the task of each key that acts on it, by (source address << 8 | key). */
        public final Map<Integer, byte[]> keyTasks = new TreeMap<>();
        /** A panel: the addresses each key switches, and its scenes by (scene << 8 | key). */
        public final Map<Integer, Set<Integer>> switchTargets = new TreeMap<>();
        public final Map<Integer, byte[]> panelScenes = new TreeMap<>();
        public boolean otaMode;
        /** A barn lamp: its own 0xF8 records (see the top), kept in settings under 0x8100 | id. */
        public boolean barnLamp;
        long clockOffsetMillis;

        Node(int kind, String macAddress, String serialNumber, String meshName, String password, int meshAddress) {
            this.kind = kind;
            this.macAddress = macAddress;
            this.serialNumber = serialNumber;
            this.meshName = meshName;
            this.password = password;
            this.factoryName = meshName;
            this.factoryPassword = password;
            this.meshAddress = meshAddress;
        }

        /** What a scan or a link reports of this device. */
        public DeviceInfo toDeviceInfo(DeviceInfo info) {
            info.macAddress = macAddress;
            info.serialNumber = serialNumber;
            info.deviceName = meshName;
            info.meshName = meshName;
            info.meshAddress = meshAddress;
            info.productUUID = productUUID;
            info.meshUUID = meshId;
            info.firmwareRevision = firmwareRevision;
            // The signal strength is fixed at -50 for every device here, whereas a real Bluetooth
            // scan reports the strength measured for each device, which changes with distance and
            // surroundings.
            info.rssi = -50;
            return info;
        }
    }

    /** A notification sent by device src. */
    public static class Notice {
        public final int opcode;
        public final int src;
        public final byte[] params;

        Notice(int opcode, int src, byte[] params) {
            this.opcode = opcode;
            this.src = src;
            this.params = params;
        }
    }

    private static final List<Node> NODES = new CopyOnWriteArrayList<>();

    private SimulatedMesh() {
    }

    public static Node addLight(String macAddress, String serialNumber, String meshName, String password, int meshAddress) {
        return add(new Node(KIND_LIGHT, macAddress, serialNumber, meshName, password, meshAddress));
    }

    public static Node addRemote(String macAddress, String serialNumber, String meshName, String password, int meshAddress) {
        return add(new Node(KIND_REMOTE, macAddress, serialNumber, meshName, password, meshAddress));
    }

    public static Node addPanel(String macAddress, String serialNumber, String meshName, String password, int meshAddress) {
        return add(new Node(KIND_PANEL, macAddress, serialNumber, meshName, password, meshAddress));
    }

    private static Node add(Node node) {
        NODES.add(node);
        return node;
    }

    public static List<Node> nodes() {
        return NODES;
    }

    public static void clear() {
        NODES.clear();
    }

    public static Node find(String macAddress) {
        for (Node node : NODES) {
            if (node.macAddress.equalsIgnoreCase(macAddress)) return node;
        }
        return null;
    }

    /** The devices in range that belong to the mesh (all of them when meshName is null). */
    public static List<Node> members(String meshName, String password) {
        List<Node> out = new ArrayList<>();
        for (Node node : NODES) {
            // A null password skips the password check here, so every device in range with that
            // mesh name answers, whereas a real mesh device accepts a login only when both its
            // mesh name and its password match.
            if (node.inRange && (meshName == null || (meshName.equals(node.meshName) && (password == null || password.equals(node.password))))) {
                out.add(node);
            }
        }
        return out;
    }

    /** Sends a command into the mesh and returns the notifications the addressed devices answer with. */
    public static List<Notice> command(String meshName, String password, int opcode, int address, byte[] params) {
        List<Notice> out = new ArrayList<>();
        byte[] p = params == null ? new byte[0] : params;
        // All addressed devices answer at once, and their notifications come back in the returned
        // list, unlike a real mesh, where the command goes out over the radio and each device's
        // notifications arrive later on their own.
        for (Node node : members(meshName, password)) {
            if (addressed(node, address)) {
                if (node.kind == KIND_LIGHT) {
                    handleLight(node, opcode & 0xFF, p, out);
                } else if (node.kind == KIND_PANEL) {
                    handlePanel(node, opcode & 0xFF, p, out);
                } else {
                    handleCommon(node, opcode & 0xFF, p, out);
                }
            }
        }
        return out;
    }

    private static boolean addressed(Node node, int address) {
        return address == 0xFFFF || address == node.meshAddress || ((address & 0x8000) != 0 && node.groups.contains(address & 0xFF));
    }

    /** The 0xDC state report of a device. */
    public static Notice stateReport(Node node) {
        byte[] data = new byte[6];
        data[0] = (byte) node.meshAddress;
        data[1] = (byte) (node.inRange ? 1 : 0);
        if (node.kind == KIND_LIGHT && node.on && node.colourMode) {
            data[2] = (byte) (100 + Math.max(1, node.brightness));
            data[3] = (byte) node.red;
            data[4] = (byte) node.green;
            data[5] = (byte) node.blue;
        } else {
            data[2] = (byte) (node.kind == KIND_LIGHT && node.on ? node.brightness : 0);
            data[3] = (byte) node.temperature;
            data[4] = (byte) node.scene;
            data[5] = (byte) node.timerId;
        }
        return new Notice(0xDC, node.meshAddress, data);
    }

    private static int at(byte[] p, int i) {
        return p != null && i < p.length ? p[i] & 0xFF : 0;
    }

    private static byte[] pad(byte[] p, int length, int fill) {
        byte[] out = new byte[length];
        Arrays.fill(out, (byte) fill);
        System.arraycopy(p, 0, out, 0, Math.min(p.length, length));
        return out;
    }

    private static void setBrightness(Node node, int brightness) {
        node.brightness = Math.min(100, brightness);
        node.on = brightness > 0;
    }

    private static void handleLight(Node node, int opcode, byte[] p, List<Notice> out) {
        int src = node.meshAddress;
        boolean report = true;
        switch (opcode) {
            case 0xD0:
                if (p.length > 0 && p.length <= 3 && at(p, 0) <= 1) {
                    node.on = at(p, 0) == 1;
                    if (node.on && node.brightness == 0) node.brightness = 100;
                } else if (at(p, 0) == 0x29 && p.length >= 7) {
                    node.colourMode = true;
                    node.on = true;
                    node.red = at(p, 3);
                    node.green = at(p, 4);
                    node.blue = at(p, 5);
                    node.brightness = Math.max(1, Math.min(100, at(p, 6)));
                } else if (at(p, 0) == 0x23 || at(p, 0) == 0x25) {
                    node.stripEffect = p.clone();
                    byte[] effect = pad(p, 8, 0);
                    effect[0] = 0x79;
                    out.add(new Notice(0xFB, src, effect));
                } else if (p.length > 0) {
                    node.settings.put(0xD000 | at(p, 0), p.clone());
                }
                break;
            case 0xD2:
                if (p.length > 0 && at(p, 0) <= 100) setBrightness(node, at(p, 0));
                break;
            case 0xE2:
                if (at(p, 0) == 4) {
                    node.colourMode = true;
                    node.on = true;
                    node.red = at(p, 1);
                    node.green = at(p, 2);
                    node.blue = at(p, 3);
                } else if (at(p, 0) == 5) {
                    node.colourMode = false;
                    node.temperature = Math.min(100, at(p, 1));
                }
                break;
            case 0xEC:
                report = keyTask(node, p, out);
                break;
            case 0xEF:
                loadScene(node, at(p, 0));
                break;
            case 0xEE:
                if (at(p, 0) == 1) {
                    if (at(p, 1) == 0) {
                        applyColour(node, p);
                    } else {
                        node.scenes.put(at(p, 1), p.clone());
                        out.add(sceneReport(node, at(p, 1)));
                    }
                } else {
                    node.scenes.remove(at(p, 1));
                }
                break;
            case 0xC0: {
                report = false;
                int answered = out.size();
                for (Integer id : node.scenes.keySet()) {
                    if (p.length < 2 || id == at(p, 1)) out.add(sceneReport(node, id));
                }
                if (out.size() == answered) out.add(new Notice(0xC1, src, new byte[9]));
                break;
            }
            case 0xE4:
                if (p.length >= 7) {
                    Calendar set = Calendar.getInstance();
                    set.set(at(p, 0) | (at(p, 1) << 8), at(p, 2) - 1, at(p, 3), at(p, 4), at(p, 5), at(p, 6));
                    node.clockOffsetMillis = set.getTimeInMillis() - System.currentTimeMillis();
                }
                report = false;
                break;
            case 0xE8: {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis() + node.clockOffsetMillis);
                int year = now.get(Calendar.YEAR);
                out.add(new Notice(0xE9, src, new byte[]{(byte) year, (byte) (year >> 8),
                        (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                        (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)}));
                report = false;
                break;
            }
            case 0xE6:
                report = false;
                if (at(p, 0) == 0xFF) {
                    byte[] ids = new byte[10];
                    int i = 0;
                    for (Integer id : node.timers.keySet()) {
                        if (i < ids.length) ids[i++] = (byte) (int) id;
                    }
                    out.add(new Notice(0xF9, src, ids));
                    break;
                }
                for (Map.Entry<Integer, byte[]> timer : node.timers.entrySet()) {
                    if (at(p, 0) == 0 || timer.getKey() == at(p, 0)) out.add(new Notice(0xF9, src, timer.getValue().clone()));
                }
                break;
            case 0xF0:
            case 0xF2:
                countdown(node, opcode, p, out);
                report = false;
                break;
            case 0xF8:
                report = false;
                if (node.barnLamp) barnLampSetting(node, p, out); else lightSetting(node, p, out);
                break;
            case 0xD7:
                if (p.length == 0) {
                    node.groups.clear();
                } else if (at(p, 0) == 1) {
                    node.groups.add(at(p, 1));
                } else {
                    node.groups.remove(at(p, 1));
                }
                out.add(groupReport(node));
                report = false;
                break;
            case 0xDD:
                out.add(groupReport(node));
                report = false;
                break;
            case 0xFC: {
                if (at(p, 2) == 0xC9) node.settings.put(0xFC00, Arrays.copyOfRange(pad(p, 8, 0), 3, 8));
                int firmware = Integer.parseInt(node.firmwareRevision, 16);
                out.add(new Notice(0xF6, src, concat(new byte[]{(byte) 0xFE, (byte) 0xC9}, concat(node.settings.getOrDefault(0xFC00, new byte[5]),
                        new byte[]{0, (byte) (firmware >> 8), (byte) firmware}))));
                report = false;
                break;
            }
            case 0xFA:
                if (p.length >= 7) node.powerOn = Arrays.copyOf(p, 7);
                out.add(new Notice(0xFB, src, concat(new byte[]{(byte) 0xA5}, node.powerOn)));
                report = false;
                break;
            default:
                handleCommon(node, opcode, p, out);
                report = false;
                break;
        }
        if (report) out.add(stateReport(node));
    }

    private static void countdown(Node node, int opcode, byte[] p, List<Notice> out) {
        if (opcode == 0xF0 && p.length > 1) node.countdown = Arrays.copyOfRange(pad(p, 10, 0), 1, 10);
        out.add(new Notice(0xF3, node.meshAddress, node.countdown.clone()));
    }

    private static void loadScene(Node node, int scene) {
        node.scene = scene;
        node.on = true;
        byte[] saved = node.scenes.get(scene);
        if (saved != null) applyColour(node, saved);
    }

    /** 0xEC at a light: the tasks of remote and panel keys and their key events (see the top). */
    private static boolean keyTask(Node node, byte[] p, List<Notice> out) {
        if (p.length == 0) {
            node.keyTasks.clear();
            return false;
        }
        int key = at(p, 1);
        int source = at(p, 2) | (at(p, 3) << 8);
        switch (at(p, 0)) {
            case 1:
                node.keyTasks.put(source << 8 | key, Arrays.copyOfRange(p, Math.min(4, p.length), p.length));
                return false;
            case 0:
                node.keyTasks.keySet().removeIf(id -> id == (source << 8 | key) || (key == 0xFF && id >> 8 == source));
                return false;
            case 2: {
                byte[] task = node.keyTasks.get(source << 8 | key);
                out.add(new Notice(0xF7, node.meshAddress, pad(task == null ? new byte[]{2} : concat(Arrays.copyOf(p, 4), task), 10, 0)));
                return false;
            }
            case 3:
                return keyEvent(node, source, key, at(p, 4), p);
            default:
                return false;
        }
    }

    private static boolean keyEvent(Node node, int source, int key, int code, byte[] p) {
        byte[] task = node.keyTasks.get(source << 8 | key);
        for (Map.Entry<Integer, byte[]> entry : node.keyTasks.entrySet()) {
            if (task == null && key == 1 && entry.getKey() >> 8 == source && at(entry.getValue(), 0) == 18) task = entry.getValue();
        }
        if (task == null) return false;
        switch (at(task, 0)) {
            case 18:
                if (code == 16) {
                    applyColour(node, new byte[]{1, 0, 0, p[5], p[6], p[7]});
                } else if (code <= 1 || code == 18) {
                    node.on = code == 1 || (code == 18 && !node.on);
                } else {
                    return false;
                }
                break;
            case 0:
                node.on = false;
                break;
            case 1:
                applyColour(node, new byte[]{1, 0, task.length > 1 ? task[1] : 0, 0, 0, 0, task.length > 2 ? task[2] : (byte) node.temperature});
                break;
            case 8:
                loadScene(node, at(task, 1));
                break;
            case 9:
                node.timerId = code == 0 ? 0xFF : at(task, 1);
                break;
            default:
                return false;
        }
        if (node.on && node.brightness == 0) node.brightness = 100;
        return true;
    }

    /** A panel that keeps its own key bindings, scenes and countdown (see the top). */
    private static void handlePanel(Node node, int opcode, byte[] p, List<Notice> out) {
        int src = node.meshAddress;
        switch (opcode) {
            case 0xEC: {
                int key = at(p, 1);
                Set<Integer> targets = node.switchTargets.computeIfAbsent(key, k -> new TreeSet<>());
                int address = at(p, 2) | (at(p, 3) << 8);
                if (at(p, 0) == 1) {
                    targets.add(address);
                } else if (at(p, 0) == 0) {
                    targets.remove(address);
                } else if (at(p, 0) == 3) {
                    targets.clear();
                } else if (at(p, 0) == 4) {
                    for (int i = 2; i < p.length; i++) {
                        if (at(p, i) != 0) targets.add(at(p, i));
                    }
                } else if (at(p, 0) == 2) {
                    int first = targets.isEmpty() ? 0 : targets.iterator().next();
                    out.add(new Notice(0xF7, src, pad(new byte[]{2, (byte) key, (byte) first, (byte) (first >> 8)}, 10, 0)));
                }
                break;
            }
            case 0xEE:
                if (at(p, 0) == 1) {
                    node.panelScenes.put(at(p, 1) << 8 | at(p, 8), pad(p, 9, 0));
                } else {
                    node.panelScenes.remove(at(p, 1) << 8 | at(p, 2));
                }
                break;
            case 0xC0: {
                byte[] scene = node.panelScenes.get(at(p, 1) << 8 | at(p, 2));
                out.add(new Notice(0xC1, src, scene == null ? new byte[]{0, 0, 0, 0, 0, 0, 0, p[2], 0}
                        : new byte[]{scene[1], scene[2], scene[3], scene[4], scene[5], scene[6], 0, scene[8], 1}));
                break;
            }
            case 0xEF:
                for (Map.Entry<Integer, Set<Integer>> key : node.switchTargets.entrySet()) {
                    byte[] scene = node.panelScenes.get(at(p, 0) << 8 | key.getKey());
                    // a scene not set is the factory one: scene 4 switches the key's lights off, the others on at full
                    if (scene == null) scene = new byte[]{1, (byte) at(p, 0), (byte) (at(p, 0) % 100 == 4 ? 0 : 255), 0, 0, 0, 0};
                    for (int address : key.getValue()) {
                        for (Node light : members(node.meshName, node.password)) {
                            if (light.kind == KIND_LIGHT && addressed(light, address)) {
                                if (at(scene, 2) == 0) light.on = false; else applyColour(light, scene);
                                out.add(stateReport(light));
                            }
                        }
                    }
                }
                break;
            case 0xF2:
                if (p.length > 1 && (at(p, 0) == 33 || at(p, 0) == 0)) {
                    node.timerId = at(p, 0) == 33 ? at(p, 1) : 0xFF;
                    out.add(stateReport(node));
                }
                countdown(node, opcode, p, out);
                break;
            case 0xF0:
                countdown(node, opcode, p, out);
                break;
            case 0xD0:
                out.add(stateReport(node));
                break;
            default:
                handleCommon(node, opcode, p, out);
                break;
        }
    }

    /** Device record, OTA control and leaving the mesh, which every kind of device answers. */
    private static boolean handleCommon(Node node, int opcode, byte[] p, List<Notice> out) {
        switch (opcode) {
            case 0xF5:
                out.add(new Notice(0xF6, node.meshAddress, recordSegment(node, at(p, 0))));
                return true;
            case 0xC7:
                if (at(p, 1) == 5) {
                    out.add(new Notice(0xC8, node.meshAddress, new byte[]{5, 0}));
                } else if (at(p, 1) == 6) {
                    node.otaMode = true;
                    out.add(new Notice(0xC8, node.meshAddress, new byte[]{6, 0}));
                }
                return true;
            case 0xE3:
                node.meshName = node.factoryName;
                node.password = node.factoryPassword;
                node.groups.clear();
                return true;
            default:
                return false;
        }
    }

    private static Notice sceneReport(Node node, int id) {
        byte[] scene = node.scenes.get(id);
        return new Notice(0xC1, node.meshAddress, new byte[]{(byte) id, (byte) at(scene, 2), (byte) at(scene, 3), (byte) at(scene, 4),
                (byte) at(scene, 5), (byte) at(scene, 6), 0, 0, 1});
    }

    /** 0xEE [1, scene, brightness, r, g, b, temperature, colours]: colour, or white at the temperature. */
    private static void applyColour(Node node, byte[] p) {
        node.on = true;
        if (at(p, 3) == 0 && at(p, 4) == 0 && at(p, 5) == 0) {
            node.colourMode = false;
            node.temperature = Math.min(100, at(p, 6));
        } else {
            node.colourMode = true;
            node.red = at(p, 3);
            node.green = at(p, 4);
            node.blue = at(p, 5);
        }
        if (at(p, 2) > 0) node.brightness = Math.min(100, at(p, 2));
    }

    /** 0xF8: timers, the records of a lamp with modes, and other settings (see the top). */
    private static void lightSetting(Node node, byte[] p, List<Notice> out) {
        int src = node.meshAddress;
        int b0 = at(p, 0);
        int type = b0 >> 4;
        int d = b0 & 0x0F;
        if (p.length >= 2 && b0 <= 3) {
            int id = at(p, 1);
            byte[] timer = node.timers.get(id);
            if (b0 == 0) {
                if (id == 0xFF) node.timers.clear(); else node.timers.remove(id);
                if (node.timerId == id || id == 0xFF) node.timerId = 0xFF;
                return;
            }
            if (b0 == 1) {
                timer = pad(Arrays.copyOfRange(p, 1, p.length), 10, 0);
                node.timers.put(id, timer);
                node.timerId = id;
            } else if (timer != null) {
                timer[1] = (byte) (b0 == 2 ? 1 : 0);
            }
            if (timer != null) out.add(new Notice(0xF9, src, timer.clone()));
        } else if (type == 1) {
            node.settings.put(recordKey(d, at(p, 1)), Arrays.copyOfRange(p, 1, p.length));
            out.add(new Notice(0xF9, src, pad(concat(new byte[]{(byte) d}, Arrays.copyOfRange(p, 1, p.length)), 10, 0)));
        } else if (type == 3) {
            node.lampMode = d;
            out.add(new Notice(0xF9, src, pad(new byte[]{(byte) (0x20 | d)}, 10, 0)));
        } else if (type == 2) {
            out.add(new Notice(0xF9, src, pad(new byte[]{(byte) (0x20 | node.lampMode)}, 10, 0)));
        } else if (type == 0 && (p.length == 1 || (p.length == 2 && d >= 4))) {
            byte[] kept = node.settings.get(recordKey(d, at(p, 1)));
            if (kept == null) kept = d == 6 ? new byte[]{(byte) at(p, 1)} : new byte[0];
            out.add(new Notice(0xF9, src, pad(concat(new byte[]{(byte) d}, kept), 10, 0)));
        } else if (p.length > 0) {
            node.settings.put(0xF000 | b0, p.clone());
        }
    }

    /** 0xF8 of a barn lamp (see the top). */
    private static void barnLampSetting(Node node, byte[] p, List<Notice> out) {
        if (p.length == 1) {
            int id = at(p, 0);
            byte[] record = id == 0xDD
                    ? new byte[]{(byte) (node.on ? 1 : 0), 0, 0, 0, (byte) id, (byte) node.brightness, (byte) node.temperature}
                    : node.settings.get(0x8100 | id);
            if (record == null) record = new byte[]{0, 0, 0, 0, (byte) id, 0, 0};
            out.add(new Notice(0xF9, node.meshAddress, concat(new byte[]{(byte) 0x81, (byte) node.lampMode}, record)));
        } else if (p.length == 2 && at(p, 1) == 0xCC) {
            node.lampMode = at(p, 0);
        } else if (p.length == 3) {
            node.on = at(p, 0) == 1;
            node.brightness = Math.min(100, at(p, 1));
            node.temperature = Math.min(100, at(p, 2));
            out.add(stateReport(node));
        } else if (p.length == 8) {
            byte[] record = Arrays.copyOfRange(p, 1, 8);
            if (at(p, 1) == 0 && at(p, 2) == 0 && at(p, 3) == 0 && at(p, 4) == 0) {
                node.settings.remove(0x8100 | at(p, 5));
            } else {
                node.settings.put(0x8100 | at(p, 5), record);
            }
        }
    }

    /** Where record d is kept: the timers of record 6 one per slot (its first byte), the others once. */
    private static int recordKey(int d, int slot) {
        return d == 6 ? 0xF860 | slot : 0xF800 | d;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static Notice groupReport(Node node) {
        byte[] list = new byte[10];
        Arrays.fill(list, (byte) 0xFF);
        int i = 0;
        for (Integer group : node.groups) {
            if (i < list.length) list[i++] = (byte) (int) group;
        }
        return new Notice(0xD4, node.meshAddress, list);
    }

    private static byte[] recordSegment(Node node, int segment) {
        byte[] record = new byte[30];
        record[0] = (byte) node.meshId;
        record[1] = (byte) (node.meshId >> 8);
        byte[] firmware = node.firmwareRevision.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(firmware, 0, record, 2, Math.min(4, firmware.length));
        record[6] = (byte) node.productUUID;
        record[7] = (byte) (node.productUUID >> 8);
        if (node.serialNumber != null) {
            byte[] serial = node.serialNumber.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(serial, 0, record, 10, Math.min(20, serial.length));
        }
        int from = Math.min(segment, 2) * 10;
        return Arrays.copyOfRange(record, from, from + 10);
    }
}
