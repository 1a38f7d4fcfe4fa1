package com.fenrozo.babywatch2;

interface ProcessService {
    String getServiceName();
}
