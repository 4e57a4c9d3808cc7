/*
 * Nests SecondKindsBean, which declares no fields or methods of its own.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 奢侈品分类。
 */
public class FSKinds implements Serializable {

    public static class SecondKindsBean implements Serializable {
    }
}
