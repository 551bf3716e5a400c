package com.neusoft.si.j2clib.base.http2.entity;

/**
 * One file of an upload: the multipart field (formID), the file name the server sees (name) and
 * the local path of the file (fileName).
 */
public class UploadFileEntity {

    private final String name;
    private final String fileName;
    private final String formID;

    public UploadFileEntity(String name, String fileName, String formID) {
        this.name = name;
        this.fileName = fileName;
        this.formID = formID;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormID() {
        return formID;
    }
}
