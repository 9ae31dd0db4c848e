/*
 * Empty class with no members; nothing in the code here references it.
 */
package com.example.federico.stickerscreatorad3;

public class DataBindingTriggerClass {
}
