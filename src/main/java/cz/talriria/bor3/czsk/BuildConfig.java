package cz.talriria.bor3.czsk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
