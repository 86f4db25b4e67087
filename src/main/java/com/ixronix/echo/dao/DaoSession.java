/*
 * Holds one working set of the twenty DAOs, built on a shared database and on the configs that
 * DaoMaster registered. The constructor copies each config and gives the copy its own identity
 * scope of the requested type. It then builds the DAO from that copy and maps the entity class to
 * the DAO, so the inherited generic calls can find it. Because the scopes live in the copies, two
 * sessions never share cached entities, and DaoMaster's configs stay untouched. clear empties
 * every cache in this session, and the getters hand out the fixed DAO instances.
 */
package com.ixronix.echo.dao;

import com.ixronix.echo.gdmodel.EthWallet;
import com.ixronix.echo.gdmodel.GdAlbumProgress;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.gdmodel.GdDownload;
import com.ixronix.echo.gdmodel.GdEchoMusic;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.gdmodel.GdGoodsLocation;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.gdmodel.GdPlaylistVoice;
import com.ixronix.echo.gdmodel.GdSearchHistory;
import com.ixronix.echo.gdmodel.GdSitcomProgress;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.GdVideoPlayRecord;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Normally created through DaoMaster.newSession, which supplies the database and the config map.
 * Building one directly needs a map holding all twenty DAO classes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the registered configs. Each copy carries this session's identity
     * scope, which clear empties.
     */
    private final DaoConfig ethWalletDaoConfig;
    private final DaoConfig gdAlbumProgressDaoConfig;
    private final DaoConfig gdChannelTypeDaoConfig;
    private final DaoConfig gdCollectDaoConfig;
    private final DaoConfig gdDownloadDaoConfig;
    private final DaoConfig gdEchoMusicDaoConfig;
    private final DaoConfig gdEchoTagDaoConfig;
    private final DaoConfig gdGoodsLocationDaoConfig;
    private final DaoConfig gdLocationDBUnitDaoConfig;
    private final DaoConfig gdPlayHistoryDaoConfig;
    private final DaoConfig gdPlaylistDaoConfig;
    private final DaoConfig gdPlaylistVoiceDaoConfig;
    private final DaoConfig gdSearchHistoryDaoConfig;
    private final DaoConfig gdSitcomProgressDaoConfig;
    private final DaoConfig gdUserDaoConfig;
    private final DaoConfig gdVideoPlayRecordDaoConfig;
    private final DaoConfig iMAliasDaoConfig;
    private final DaoConfig iMConversationDaoConfig;
    private final DaoConfig iMGroupDaoConfig;
    private final DaoConfig iMMessageDaoConfig;

    /**
     * One DAO per entity type, fixed for the life of the session; each is built on the config copy
     * for the same entity.
     */
    private final EthWalletDao ethWalletDao;
    private final GdAlbumProgressDao gdAlbumProgressDao;
    private final GdChannelTypeDao gdChannelTypeDao;
    private final GdCollectDao gdCollectDao;
    private final GdDownloadDao gdDownloadDao;
    private final GdEchoMusicDao gdEchoMusicDao;
    private final GdEchoTagDao gdEchoTagDao;
    private final GdGoodsLocationDao gdGoodsLocationDao;
    private final GdLocationDBUnitDao gdLocationDBUnitDao;
    private final GdPlayHistoryDao gdPlayHistoryDao;
    private final GdPlaylistDao gdPlaylistDao;
    private final GdPlaylistVoiceDao gdPlaylistVoiceDao;
    private final GdSearchHistoryDao gdSearchHistoryDao;
    private final GdSitcomProgressDao gdSitcomProgressDao;
    private final GdUserDao gdUserDao;
    private final GdVideoPlayRecordDao gdVideoPlayRecordDao;
    private final IMAliasDao iMAliasDao;
    private final IMConversationDao iMConversationDao;
    private final IMGroupDao iMGroupDao;
    private final IMMessageDao iMMessageDao;

    /**
     * daoConfigMap must contain a config for every DAO class looked up below. A missing key makes
     * get return null, and the clone that follows then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session; the DAOs created below share it through this.
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's copy. Initializing
        // the map's config itself would make every session built from the same DaoMaster share one
        // cache.
        ethWalletDaoConfig = daoConfigMap.get(EthWalletDao.class).clone();
        // With IdentityScopeType.Session, this gives the config a cache keyed by primary key. With
        // None it leaves no scope, so each load builds a new object.
        ethWalletDaoConfig.initIdentityScope(type);

        gdAlbumProgressDaoConfig = daoConfigMap.get(GdAlbumProgressDao.class).clone();
        gdAlbumProgressDaoConfig.initIdentityScope(type);

        gdChannelTypeDaoConfig = daoConfigMap.get(GdChannelTypeDao.class).clone();
        gdChannelTypeDaoConfig.initIdentityScope(type);

        gdCollectDaoConfig = daoConfigMap.get(GdCollectDao.class).clone();
        gdCollectDaoConfig.initIdentityScope(type);

        gdDownloadDaoConfig = daoConfigMap.get(GdDownloadDao.class).clone();
        gdDownloadDaoConfig.initIdentityScope(type);

        gdEchoMusicDaoConfig = daoConfigMap.get(GdEchoMusicDao.class).clone();
        gdEchoMusicDaoConfig.initIdentityScope(type);

        gdEchoTagDaoConfig = daoConfigMap.get(GdEchoTagDao.class).clone();
        gdEchoTagDaoConfig.initIdentityScope(type);

        gdGoodsLocationDaoConfig = daoConfigMap.get(GdGoodsLocationDao.class).clone();
        gdGoodsLocationDaoConfig.initIdentityScope(type);

        gdLocationDBUnitDaoConfig = daoConfigMap.get(GdLocationDBUnitDao.class).clone();
        gdLocationDBUnitDaoConfig.initIdentityScope(type);

        gdPlayHistoryDaoConfig = daoConfigMap.get(GdPlayHistoryDao.class).clone();
        gdPlayHistoryDaoConfig.initIdentityScope(type);

        gdPlaylistDaoConfig = daoConfigMap.get(GdPlaylistDao.class).clone();
        gdPlaylistDaoConfig.initIdentityScope(type);

        gdPlaylistVoiceDaoConfig = daoConfigMap.get(GdPlaylistVoiceDao.class).clone();
        gdPlaylistVoiceDaoConfig.initIdentityScope(type);

        gdSearchHistoryDaoConfig = daoConfigMap.get(GdSearchHistoryDao.class).clone();
        gdSearchHistoryDaoConfig.initIdentityScope(type);

        gdSitcomProgressDaoConfig = daoConfigMap.get(GdSitcomProgressDao.class).clone();
        gdSitcomProgressDaoConfig.initIdentityScope(type);

        gdUserDaoConfig = daoConfigMap.get(GdUserDao.class).clone();
        gdUserDaoConfig.initIdentityScope(type);

        gdVideoPlayRecordDaoConfig = daoConfigMap.get(GdVideoPlayRecordDao.class).clone();
        gdVideoPlayRecordDaoConfig.initIdentityScope(type);

        iMAliasDaoConfig = daoConfigMap.get(IMAliasDao.class).clone();
        iMAliasDaoConfig.initIdentityScope(type);

        iMConversationDaoConfig = daoConfigMap.get(IMConversationDao.class).clone();
        iMConversationDaoConfig.initIdentityScope(type);

        iMGroupDaoConfig = daoConfigMap.get(IMGroupDao.class).clone();
        iMGroupDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for each DAO. A new entity needs its own pair
        // here, as well as registration in DaoMaster.
        iMMessageDaoConfig = daoConfigMap.get(IMMessageDao.class).clone();
        iMMessageDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its scope, because each DAO takes its
        // config's identity scope when it is built. Passing this gives each DAO access to the
        // session.
        ethWalletDao = new EthWalletDao(ethWalletDaoConfig, this);
        gdAlbumProgressDao = new GdAlbumProgressDao(gdAlbumProgressDaoConfig, this);
        gdChannelTypeDao = new GdChannelTypeDao(gdChannelTypeDaoConfig, this);
        gdCollectDao = new GdCollectDao(gdCollectDaoConfig, this);
        gdDownloadDao = new GdDownloadDao(gdDownloadDaoConfig, this);
        gdEchoMusicDao = new GdEchoMusicDao(gdEchoMusicDaoConfig, this);
        gdEchoTagDao = new GdEchoTagDao(gdEchoTagDaoConfig, this);
        gdGoodsLocationDao = new GdGoodsLocationDao(gdGoodsLocationDaoConfig, this);
        gdLocationDBUnitDao = new GdLocationDBUnitDao(gdLocationDBUnitDaoConfig, this);
        gdPlayHistoryDao = new GdPlayHistoryDao(gdPlayHistoryDaoConfig, this);
        gdPlaylistDao = new GdPlaylistDao(gdPlaylistDaoConfig, this);
        gdPlaylistVoiceDao = new GdPlaylistVoiceDao(gdPlaylistVoiceDaoConfig, this);
        gdSearchHistoryDao = new GdSearchHistoryDao(gdSearchHistoryDaoConfig, this);
        gdSitcomProgressDao = new GdSitcomProgressDao(gdSitcomProgressDaoConfig, this);
        gdUserDao = new GdUserDao(gdUserDaoConfig, this);
        gdVideoPlayRecordDao = new GdVideoPlayRecordDao(gdVideoPlayRecordDaoConfig, this);
        iMAliasDao = new IMAliasDao(iMAliasDaoConfig, this);
        iMConversationDao = new IMConversationDao(iMConversationDaoConfig, this);
        iMGroupDao = new IMGroupDao(iMGroupDaoConfig, this);
        iMMessageDao = new IMMessageDao(iMMessageDaoConfig, this);

        // Maps each entity class to its DAO, which the inherited entity-based calls use to find
        // the DAO for an object. An entity class missing here cannot go through those calls.
        registerDao(EthWallet.class, ethWalletDao);
        registerDao(GdAlbumProgress.class, gdAlbumProgressDao);
        registerDao(GdChannelType.class, gdChannelTypeDao);
        registerDao(GdCollect.class, gdCollectDao);
        registerDao(GdDownload.class, gdDownloadDao);
        registerDao(GdEchoMusic.class, gdEchoMusicDao);
        registerDao(GdEchoTag.class, gdEchoTagDao);
        registerDao(GdGoodsLocation.class, gdGoodsLocationDao);
        registerDao(GdLocationDBUnit.class, gdLocationDBUnitDao);
        registerDao(GdPlayHistory.class, gdPlayHistoryDao);
        registerDao(GdPlaylist.class, gdPlaylistDao);
        registerDao(GdPlaylistVoice.class, gdPlaylistVoiceDao);
        registerDao(GdSearchHistory.class, gdSearchHistoryDao);
        registerDao(GdSitcomProgress.class, gdSitcomProgressDao);
        registerDao(GdUser.class, gdUserDao);
        registerDao(GdVideoPlayRecord.class, gdVideoPlayRecordDao);
        registerDao(IMAlias.class, iMAliasDao);
        registerDao(IMConversation.class, iMConversationDao);
        registerDao(IMGroup.class, iMGroupDao);
        registerDao(IMMessage.class, iMMessageDao);
    }
    
    /**
     * Empties every identity scope, so later queries read rows afresh from the database instead of
     * returning cached objects. The DAOs and configs stay usable, and objects that callers already
     * hold are not changed.
     */
    public void clear() {
        ethWalletDaoConfig.clearIdentityScope();
        gdAlbumProgressDaoConfig.clearIdentityScope();
        gdChannelTypeDaoConfig.clearIdentityScope();
        gdCollectDaoConfig.clearIdentityScope();
        gdDownloadDaoConfig.clearIdentityScope();
        gdEchoMusicDaoConfig.clearIdentityScope();
        gdEchoTagDaoConfig.clearIdentityScope();
        gdGoodsLocationDaoConfig.clearIdentityScope();
        gdLocationDBUnitDaoConfig.clearIdentityScope();
        gdPlayHistoryDaoConfig.clearIdentityScope();
        gdPlaylistDaoConfig.clearIdentityScope();
        gdPlaylistVoiceDaoConfig.clearIdentityScope();
        gdSearchHistoryDaoConfig.clearIdentityScope();
        gdSitcomProgressDaoConfig.clearIdentityScope();
        gdUserDaoConfig.clearIdentityScope();
        gdVideoPlayRecordDaoConfig.clearIdentityScope();
        iMAliasDaoConfig.clearIdentityScope();
        iMConversationDaoConfig.clearIdentityScope();
        iMGroupDaoConfig.clearIdentityScope();
        // Once every scope is cleared, rows changed outside this session become visible to all
        // twenty DAOs on their next read.
        iMMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call; it shares this session's cache and database.
     */
    public EthWalletDao getEthWalletDao() {
        return ethWalletDao;
    }

    public GdAlbumProgressDao getGdAlbumProgressDao() {
        return gdAlbumProgressDao;
    }

    public GdChannelTypeDao getGdChannelTypeDao() {
        return gdChannelTypeDao;
    }

    public GdCollectDao getGdCollectDao() {
        return gdCollectDao;
    }

    public GdDownloadDao getGdDownloadDao() {
        return gdDownloadDao;
    }

    public GdEchoMusicDao getGdEchoMusicDao() {
        return gdEchoMusicDao;
    }

    public GdEchoTagDao getGdEchoTagDao() {
        return gdEchoTagDao;
    }

    public GdGoodsLocationDao getGdGoodsLocationDao() {
        return gdGoodsLocationDao;
    }

    public GdLocationDBUnitDao getGdLocationDBUnitDao() {
        return gdLocationDBUnitDao;
    }

    public GdPlayHistoryDao getGdPlayHistoryDao() {
        return gdPlayHistoryDao;
    }

    public GdPlaylistDao getGdPlaylistDao() {
        return gdPlaylistDao;
    }

    public GdPlaylistVoiceDao getGdPlaylistVoiceDao() {
        return gdPlaylistVoiceDao;
    }

    public GdSearchHistoryDao getGdSearchHistoryDao() {
        return gdSearchHistoryDao;
    }

    public GdSitcomProgressDao getGdSitcomProgressDao() {
        return gdSitcomProgressDao;
    }

    public GdUserDao getGdUserDao() {
        return gdUserDao;
    }

    public GdVideoPlayRecordDao getGdVideoPlayRecordDao() {
        return gdVideoPlayRecordDao;
    }

    public IMAliasDao getIMAliasDao() {
        return iMAliasDao;
    }

    public IMConversationDao getIMConversationDao() {
        return iMConversationDao;
    }

    public IMGroupDao getIMGroupDao() {
        return iMGroupDao;
    }

    /**
     * Like the other getters, this returns a DAO owned by this session, so its cache is the one
     * that clear empties.
     */
    public IMMessageDao getIMMessageDao() {
        return iMMessageDao;
    }

}
