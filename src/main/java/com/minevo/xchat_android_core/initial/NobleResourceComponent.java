package com.minevo.xchat_android_core.initial;

import java.io.Serializable;

/**
 * The noble resource package named in the start-up settings; no code reads its fields yet.
 */
public class NobleResourceComponent implements Serializable {
}
