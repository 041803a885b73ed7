/*
 * Holds a list of FileDtosEntity records, each with an id, a file URL and a creation time string,
 * together with two storage figures kept as text.
 */
package cn.welnovel.lhzm.dto;

import java.util.List;

public class CloudAlbumDto {
    private List<FileDtosEntity> fileDtos;
    /**
     * Both storage figures are Strings, so any comparison or arithmetic on them needs parsing
     * first. Each stays null until its setter runs.
     */
    private String remain_storage;
    private String storage;

    public List<FileDtosEntity> getFileDtos() {
        return fileDtos;
    }

    public String getRemain_storage() {
        return remain_storage;
    }

    public String getStorage() {
        return storage;
    }

    public void setFileDtos(List<FileDtosEntity> fileDtos) {
        this.fileDtos = fileDtos;
    }

    public void setRemain_storage(String remain_storage) {
        this.remain_storage = remain_storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Static nested, so it can be created without a CloudAlbumDto instance.
     */
    public static class FileDtosEntity {
        private String createTimeStr;
        private String fileUrl;
        private String id;

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getId() {
            return id;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
