/*
 * Writes one object with Java serialization to a path under the external storage root, overwriting
 * any existing file, and reports success as a boolean.
 */
package cn.welnovel.lhzm.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 对象序列化工具
 */
public abstract class SerializeUtils {
    /**
     * Any IOException returns false. That includes NotSerializableException for an object that
     * does not implement Serializable, and a missing parent directory that makes createNewFile
     * fail. The true result is computed before finally runs, and close errors are swallowed.
     */
    public static boolean saveObject(String filePath, Object serializedObject) {

        File file = new File(Environment.getExternalStorageDirectory(), filePath);
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            //如果path对应的文件不存在，则创建文件
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(serializedObject);
            oos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (oos != null) {
                    // Closing the object stream also closes fos, so the second close then has no
                    // effect.
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
    }
}
