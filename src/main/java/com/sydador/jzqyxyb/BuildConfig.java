package com.sydador.jzqyxyb;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
