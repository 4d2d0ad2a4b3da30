/*
 * Event that carries the verification outcome; its chained setter lets it be built and posted in
 * one expression.
 */
package com.minevo.xchat_android_core.certification.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Real-name verification finished with status (as the web page reports it).
 */
@Data
@Accessors(chain = true)
public class CertificationResultEvent {
    private int status;
}
