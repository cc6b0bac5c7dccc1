/*
 * Wraps a single string code with a getter and setter; it is null until set.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

public class CollectionEntity {

    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
