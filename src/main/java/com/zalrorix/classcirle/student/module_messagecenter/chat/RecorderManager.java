package com.zalrorix.classcirle.student.module_messagecenter.chat;

/**
 * Voice recording of the chat; the chat screen records with AudioRecord itself and only keeps a
 * field of this type.
 */
public class RecorderManager {
}
