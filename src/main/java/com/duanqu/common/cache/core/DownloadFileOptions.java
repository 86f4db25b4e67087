package com.duanqu.common.cache.core;

import com.duanqu.common.cache.core.process.FileProcessor;

/**
 * How a download is handled; the post-processor turns the downloaded file into what is delivered
 * (unpacks a package, say).
 */
public class DownloadFileOptions {
    private final FileProcessor postProcessor;

    private DownloadFileOptions(Builder builder) {
        this.postProcessor = builder.postProcessor;
    }

    public FileProcessor getPostProcessor() {
        return postProcessor;
    }

    public static class Builder {
        private FileProcessor postProcessor;

        public Builder postProcessor(FileProcessor processor) {
            this.postProcessor = processor;
            return this;
        }

        public DownloadFileOptions build() {
            return new DownloadFileOptions(this);
        }
    }
}
