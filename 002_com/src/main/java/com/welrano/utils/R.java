package com.welrano.utils;

public final class R {
}
