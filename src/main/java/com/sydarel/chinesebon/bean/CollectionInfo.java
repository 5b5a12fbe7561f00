package com.sydarel.chinesebon.bean;

/**
 * Payload of the add-favourite reply. id is the favourite id later sent to delete it.
 */
public class CollectionInfo {

    private int id;

    public int getId() {
        return id;
    }
}
