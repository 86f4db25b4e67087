package com.ixronix.moduleapi.model;

public final class R {
}
