// Stand-in for the sound-wave Wi-Fi setup SDK (voice.StringEncoder): how the app turns text into
// the bytes that are sent, and back.
package voice;

public interface StringEncoder {

    String bytes2String(byte[] bytes, int offset, int length);

    byte[] string2Bytes(String s);
}
