package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's old DefaultHttpDataSourceFactory (gone from ExoPlayer 2.19.1): hands
 * the work to 2.19.1's DefaultHttpDataSource.Factory with the given user agent.
 */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory factory;

    public DefaultHttpDataSourceFactory(String userAgent) {
        factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
