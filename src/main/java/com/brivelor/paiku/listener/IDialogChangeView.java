/*
 * Single callback that hands its implementer a map of string keys to string values.
 */
package com.brivelor.paiku.listener;

import java.util.Map;

public interface IDialogChangeView {
    void changeDialogData(Map<String, String> map);
}
