/**
 * One sample of 158 statistics, each kept as the String it was given and written out by
 * printResult as a single space-separated line. Nothing in this class parses, validates or
 * converts a value. "12", "12.5", "abc" and null are all stored and printed exactly as given, so
 * no numeric overflow or format error can arise here.
 */
public class MSSqlServerStats implements MSSQLModel {
	/**
	 * The number after each field is its 1-based column in printResult. Columns follow this
	 * declaration order exactly, not alphabetical order. activeCursors is column 1, so it is
	 * written first with no separator before it. Every field starts as "0", so a value that was
	 * never set prints as 0 and looks the same as a real zero reading.
	 */
	private String activeCursors = "0";// 1
	private String activeTemp = "0";// 2
	private String activeTrans = "0";// 3
	private String auCleanupBat = "0";// 4
	private String auCleanup = "0";// 5
	private String autoParamAttmpt = "0";// 6
	private String avgLatchWaitTime = "0";// 7
	private String avgWaitTime = "0";// 8
	private String backupTpt = "0";// 9
	private String batReq = "0";// 10
	private String buffCatchHitRatio = "0";// 11
	private String bulkCopyRows = "0";// 12
	private String bulkCopyThrouput = "0";// 13
	private String byRefLobCreateCount = "0";// 14
	private String byRefLobUseCount = "0";// 15
	private String cacheHitRatio = "0";// 16
	private String cacheObjCounts = "0";// 17
	private String cacheObjInUse = "0";// 18
	private String cachePages = "0";// 19
	/**
	 * cacheCursorCount is declared after cachePages and is column 20, after column 19. The list is
	 * not sorted. Sorting these declarations without changing printResult in the same way would
	 * make the numbers beside them disagree with the output.
	 */
	private String cacheCursorCount = "0";// 20
	private String chkPointPages = "0";// 21
	private String clrExec = "0";// 22
	/**
	 * The capital C is part of the field name. getConnMem returns ConnMem, setConnMem assigns it
	 * without this., and toString labels it "ConnMem=". It is column 23, so 22 separators come
	 * before it in printResult.
	 */
	private String ConnMem = "0";// 23
	private String countLabRead = "0";// 24
	private String countPullInRow = "0";// 25
	private String countPushOfRow = "0";// 26
	private String curMemUsage = "0";// 27
	private String curReq = "0";// 28
	private String curWorkTabusage = "0";// 29
	private String dataFileSize = "0";// 30
	private String databasePage = "0";// 31
	private String dbccLogScanByte = "0";// 32
	private String deferDropRowSet = "0";// 33
	private String dropRowSetCleanUp = "0";// 34
	private String dropRowSetSkip = "0";// 35
	/**
	 * errors is column 36. In the default line "0 0 ... 0" it starts at zero-based character index
	 * 70, because each of the 35 earlier columns takes one "0" plus one space.
	 */
	private String errors = "0";// 36
	private String eventNotiDelayDrop = "0";// 37
	/**
	 * extentdDealloc is column 38 and extentAlloc is column 39, in this declaration order and in
	 * printResult. Map output back to fields by position, not by name.
	 */
	private String extentdDealloc = "0";// 38
	private String extentAlloc = "0";// 39
	private String failAuCleanUpBat = "0";// 40
	private String failAutoParams = "0";// 41
	private String failLeafPageCookie = "0";// 42
	private String failTreePageCookie = "0";// 43
	private String forcedParameter = "0";// 44
	/**
	 * fwdRec comes before freeListStalls here and in printResult, so columns 45 and 46 are not in
	 * name order. Use the numbers, not the names, when reading columns back.
	 */
	private String fwdRec = "0";// 45
	private String freeListStalls = "0";// 46
	private String freeSpaceInTomb = "0";// 47
	private String freeSpacePageFetch = "0";// 48
	private String freeSpaceScans = "0";// 49
	private String fullScans = "0";// 50
	private String grantWorkMem = "0";// 51
	private String httpAuthReq = "0";// 52
	private String indexSearch = "0";// 53
	private String latchWait = "0";// 54
	private String lazyWires = "0";// 55
	private String lobHandCreateCount = "0";// 56
	private String lobHandDestCount = "0";// 57
	private String lobssProviderCreateCountSS = "0";// 58
	private String lobssProviderDestCount = "0";// 59
	private String lobssTruncatedCount = "0";// 60
	private String lockBlock = "0";// 61
	private String lockBlocksAlloc = "0";// 62
	private String lockMem = "0";// 63
	private String lockOwnBlock = "0";// 64
	private String lockOwnBlockAlloc = "0";// 65
	private String lockReq = "0";// 66
	private String lockTimeOutGreater = "0";// 67
	private String lockTimeOut = "0";// 68
	private String lockWaitTime = "0";// 69
	private String lockWaitSec = "0";// 70
	private String logBytes = "0";// 71
	private String logCacheHit = "0";// 72
	private String logCacheRead = "0";// 73
	private String logFileSize = "0";// 74
	private String logFileUseSize = "0";// 75
	/**
	 * logFlushWaitTime, logFlushWait and logFlushes are columns 76, 77 and 78 in that order, and
	 * printResult uses the same order. The accessors below put logFlushes before logFlushWait.
	 * Accessor order has no effect on either output.
	 */
	private String logFlushWaitTime = "0";// 76
	private String logFlushWait = "0";// 77
	private String logFlushes = "0";// 78
	private String logGrowth = "0";// 79
	private String logShrink = "0";// 80
	private String logTruncation = "0";// 81
	private String logicConn = "0";// 82
	private String login = "0";// 83
	private String logout = "0";// 84
	private String longTranRunTime = "0";// 85
	private String marDeadlock = "0";// 86
	private String maxWorkSpaceMem = "0";// 87
	private String memGrantOutStand = "0";// 88
	private String memGrantPend = "0";// 89
	private String mixPageAlloc = "0";// 90
	private String nonatomicYieldRate = "0";// 91
	private String nonSnapVerTrans = "0";// 92
	private String noOfActCurPlans = "0";// 93
	private String noOfDead = "0";// 94
	private String noOfSupLat = "0";// 95
	private String optMem = "0";// 96
	private String pageCompAttempt = "0";// 97
	private String pageDealloc = "0";// 98
	private String pageLifeExlat = "0";// 99
	private String pageLookup = "0";// 100
	private String pageRead = "0";// 101
	private String pageSplit = "0";// 102
	private String pageWrite = "0";// 103
	/**
	 * pageAlloc and pageComp are columns 104 and 105. They follow pageWrite rather than sitting
	 * next to pageDealloc, so a reader of the line has to go by position.
	 */
	private String pageAlloc = "0";// 104
	private String pageComp = "0";// 105
	private String perLogUsed = "0";// 106
	private String probScan = "0";// 107
	private String processBlk = "0";// 108
	private String rangScan = "0";// 109
	private String readaHead = "0";// 110
	private String replTrans = "0";// 111
	private String safeAutoParam = "0";// 112
	private String scanPointReval = "0";// 113
	private String skipGhostRec = "0";// 114
	private String snapTrans = "0";// 115
	private String soapEmptyReq = "0";// 116
	private String soapMethodInvoke = "0";// 117
	private String soapSessInitReq = "0";// 118
	private String soapSessTermReq = "0";// 119
	private String soapSqlReq = "0";// 120
	private String soapWsdlreq = "0";// 121
	private String sqlAttenRate = "0";// 122
	private String sqlCacheMem = "0";// 123
	private String sqlCompile = "0";// 124
	private String sqlReComp = "0";// 125
	private String storProcInvok = "0";// 126
	private String supLatchDem = "0";// 127
	private String supLatchProm = "0";// 128
	private String tableLocEsca = "0";// 129
	private String tarPage = "0";// 130
	private String tarSerMem = "0";// 131
	private String taskLimitReac = "0";// 132
	private String taskLimitReacSec = "0";// 133
	private String taskAbbort = "0";// 134
	private String taskRun = "0";// 135
	private String taskStart = "0";// 136
	private String tempTabCreate = "0";// 137
	private String tempTabDest = "0";// 138
	private String totLatchWaitTime = "0";// 139
	private String totalSerMem = "0";// 140
	private String transacion = "0";// 141
	private String transSec = "0";// 142
	private String unsafeAutoParam = "0";// 143
	private String updateConfRat = "0";// 144
	private String updateSnapTrans = "0";// 145
	private String usedLeafPageCookie = "0";// 146
	private String useTreePageCookie = "0";// 147
	private String useConn = "0";// 148
	private String verCleanUpRate = "0";// 149
	private String verStoreSize = "0";// 150
	private String verGenRate = "0";// 151
	private String verStor = "0";// 152
	private String versionStorUnitcreation = "0";// 153
	private String verStoreUnitTurncate = "0";// 154
	private String workFileCreate = "0";// 155
	private String workTabCreate = "0";// 156
	private String workTablFromCachRatio = "0";// 157
	/**
	 * workTrans is column 158, the last one. printResult ends with it and adds no separator or
	 * line break after it. With every field at its default, the line is 158 zeros and 157 spaces:
	 * 315 characters.
	 */
	private String workTrans = "0";// 158

	/**
	 * The one delimiter used between all 158 columns. A value containing a space, such as "1 2",
	 * makes a split on spaces yield 159 items and moves every later column one place right. A null
	 * value is written as the four letters null by string concatenation, and still counts as one
	 * column.
	 */
	private String separator = " ";

	/**
	 * @return the activeCursors
	 */
	public String getActiveCursors() {
		// Getters return the stored reference as it is. A field that was never set returns "0",
		// not null. A field explicitly set to null returns null.
		return activeCursors;
	}

	/**
	 * @param activeCursors
	 *            the activeCursors to set
	 */
	public void setActiveCursors(String activeCursors) {
		// Setters store the argument unchanged, with no trimming, no null check and no numeric
		// check. Whatever is passed appears verbatim in printResult and toString. A later call
		// simply replaces the earlier value, and nothing keeps the previous one.
		this.activeCursors = activeCursors;
	}

	/**
	 * @return the activeTemp
	 */
	public String getActiveTemp() {
		return activeTemp;
	}

	/**
	 * @param activeTemp
	 *            the activeTemp to set
	 */
	public void setActiveTemp(String activeTemp) {
		this.activeTemp = activeTemp;
	}

	/**
	 * @return the activeTrans
	 */
	public String getActiveTrans() {
		return activeTrans;
	}

	/**
	 * @param activeTrans
	 *            the activeTrans to set
	 */
	public void setActiveTrans(String activeTrans) {
		this.activeTrans = activeTrans;
	}

	/**
	 * @return the auCleanupBat
	 */
	public String getAuCleanupBat() {
		return auCleanupBat;
	}

	/**
	 * @param auCleanupBat
	 *            the auCleanupBat to set
	 */
	public void setAuCleanupBat(String auCleanupBat) {
		this.auCleanupBat = auCleanupBat;
	}

	/**
	 * @return the auCleanup
	 */
	public String getAuCleanup() {
		return auCleanup;
	}

	/**
	 * @param auCleanup
	 *            the auCleanup to set
	 */
	public void setAuCleanup(String auCleanup) {
		this.auCleanup = auCleanup;
	}

	/**
	 * @return the autoParamAttmpt
	 */
	public String getAutoParamAttmpt() {
		return autoParamAttmpt;
	}

	/**
	 * @param autoParamAttmpt
	 *            the autoParamAttmpt to set
	 */
	public void setAutoParamAttmpt(String autoParamAttmpt) {
		this.autoParamAttmpt = autoParamAttmpt;
	}

	/**
	 * @return the avgLatchWaitTime
	 */
	public String getAvgLatchWaitTime() {
		return avgLatchWaitTime;
	}

	/**
	 * @param avgLatchWaitTime
	 *            the avgLatchWaitTime to set
	 */
	public void setAvgLatchWaitTime(String avgLatchWaitTime) {
		this.avgLatchWaitTime = avgLatchWaitTime;
	}

	/**
	 * @return the avgWaitTime
	 */
	public String getAvgWaitTime() {
		return avgWaitTime;
	}

	/**
	 * @param avgWaitTime
	 *            the avgWaitTime to set
	 */
	public void setAvgWaitTime(String avgWaitTime) {
		this.avgWaitTime = avgWaitTime;
	}

	/**
	 * @return the backupTpt
	 */
	public String getBackupTpt() {
		return backupTpt;
	}

	/**
	 * @param backupTpt
	 *            the backupTpt to set
	 */
	public void setBackupTpt(String backupTpt) {
		this.backupTpt = backupTpt;
	}

	/**
	 * @return the batReq
	 */
	public String getBatReq() {
		return batReq;
	}

	/**
	 * @param batReq
	 *            the batReq to set
	 */
	public void setBatReq(String batReq) {
		this.batReq = batReq;
	}

	/**
	 * @return the buffCatchHitRatio
	 */
	public String getBuffCatchHitRatio() {
		return buffCatchHitRatio;
	}

	/**
	 * @param buffCatchHitRatio
	 *            the buffCatchHitRatio to set
	 */
	public void setBuffCatchHitRatio(String buffCatchHitRatio) {
		this.buffCatchHitRatio = buffCatchHitRatio;
	}

	/**
	 * @return the bulkCopyRows
	 */
	public String getBulkCopyRows() {
		return bulkCopyRows;
	}

	/**
	 * @param bulkCopyRows
	 *            the bulkCopyRows to set
	 */
	public void setBulkCopyRows(String bulkCopyRows) {
		this.bulkCopyRows = bulkCopyRows;
	}

	/**
	 * @return the bulkCopyThrouput
	 */
	public String getBulkCopyThrouput() {
		return bulkCopyThrouput;
	}

	/**
	 * @param bulkCopyThrouput
	 *            the bulkCopyThrouput to set
	 */
	public void setBulkCopyThrouput(String bulkCopyThrouput) {
		this.bulkCopyThrouput = bulkCopyThrouput;
	}

	/**
	 * @return the byRefLobCreateCount
	 */
	public String getByRefLobCreateCount() {
		return byRefLobCreateCount;
	}

	/**
	 * @param byRefLobCreateCount
	 *            the byRefLobCreateCount to set
	 */
	public void setByRefLobCreateCount(String byRefLobCreateCount) {
		this.byRefLobCreateCount = byRefLobCreateCount;
	}

	/**
	 * @return the byRefLobUseCount
	 */
	public String getByRefLobUseCount() {
		return byRefLobUseCount;
	}

	/**
	 * @param byRefLobUseCount
	 *            the byRefLobUseCount to set
	 */
	public void setByRefLobUseCount(String byRefLobUseCount) {
		this.byRefLobUseCount = byRefLobUseCount;
	}

	/**
	 * @return the cacheHitRatio
	 */
	public String getCacheHitRatio() {
		return cacheHitRatio;
	}

	/**
	 * @param cacheHitRatio
	 *            the cacheHitRatio to set
	 */
	public void setCacheHitRatio(String cacheHitRatio) {
		this.cacheHitRatio = cacheHitRatio;
	}

	/**
	 * @return the cacheObjCounts
	 */
	public String getCacheObjCounts() {
		return cacheObjCounts;
	}

	/**
	 * @param cacheObjCounts
	 *            the cacheObjCounts to set
	 */
	public void setCacheObjCounts(String cacheObjCounts) {
		this.cacheObjCounts = cacheObjCounts;
	}

	/**
	 * @return the cacheObjInUse
	 */
	public String getCacheObjInUse() {
		return cacheObjInUse;
	}

	/**
	 * @param cacheObjInUse
	 *            the cacheObjInUse to set
	 */
	public void setCacheObjInUse(String cacheObjInUse) {
		this.cacheObjInUse = cacheObjInUse;
	}

	/**
	 * @return the cachePages
	 */
	public String getCachePages() {
		return cachePages;
	}

	/**
	 * @param cachePages
	 *            the cachePages to set
	 */
	public void setCachePages(String cachePages) {
		this.cachePages = cachePages;
	}

	/**
	 * @return the cacheCursorCount
	 */
	public String getCacheCursorCount() {
		return cacheCursorCount;
	}

	/**
	 * @param cacheCursorCount
	 *            the cacheCursorCount to set
	 */
	public void setCacheCursorCount(String cacheCursorCount) {
		this.cacheCursorCount = cacheCursorCount;
	}

	/**
	 * @return the chkPointPages
	 */
	public String getChkPointPages() {
		return chkPointPages;
	}

	/**
	 * @param chkPointPages
	 *            the chkPointPages to set
	 */
	public void setChkPointPages(String chkPointPages) {
		this.chkPointPages = chkPointPages;
	}

	/**
	 * @return the clrExec
	 */
	public String getClrExec() {
		return clrExec;
	}

	/**
	 * @param clrExec
	 *            the clrExec to set
	 */
	public void setClrExec(String clrExec) {
		this.clrExec = clrExec;
	}

	/**
	 * @return the connMem
	 */
	public String getConnMem() {
		return ConnMem;
	}

	/**
	 * @param connMem
	 *            the connMem to set
	 */
	public void setConnMem(String connMem) {
		// The field is ConnMem and the parameter is connMem. They differ only in the case of the
		// first letter, which is why this. can be left out. If either is renamed to match the
		// other without adding this., the statement assigns the parameter to itself and the field
		// keeps its old value.
		ConnMem = connMem;
	}

	/**
	 * @return the countLabRead
	 */
	public String getCountLabRead() {
		return countLabRead;
	}

	/**
	 * @param countLabRead
	 *            the countLabRead to set
	 */
	public void setCountLabRead(String countLabRead) {
		this.countLabRead = countLabRead;
	}

	/**
	 * @return the countPullInRow
	 */
	public String getCountPullInRow() {
		return countPullInRow;
	}

	/**
	 * @param countPullInRow
	 *            the countPullInRow to set
	 */
	public void setCountPullInRow(String countPullInRow) {
		this.countPullInRow = countPullInRow;
	}

	/**
	 * @return the countPushOfRow
	 */
	public String getCountPushOfRow() {
		return countPushOfRow;
	}

	/**
	 * @param countPushOfRow
	 *            the countPushOfRow to set
	 */
	public void setCountPushOfRow(String countPushOfRow) {
		this.countPushOfRow = countPushOfRow;
	}

	/**
	 * @return the curMemUsage
	 */
	public String getCurMemUsage() {
		return curMemUsage;
	}

	/**
	 * @param curMemUsage
	 *            the curMemUsage to set
	 */
	public void setCurMemUsage(String curMemUsage) {
		this.curMemUsage = curMemUsage;
	}

	/**
	 * @return the curReq
	 */
	public String getCurReq() {
		return curReq;
	}

	/**
	 * @param curReq
	 *            the curReq to set
	 */
	public void setCurReq(String curReq) {
		this.curReq = curReq;
	}

	/**
	 * @return the curWorkTabusage
	 */
	public String getCurWorkTabusage() {
		return curWorkTabusage;
	}

	/**
	 * @param curWorkTabusage
	 *            the curWorkTabusage to set
	 */
	public void setCurWorkTabusage(String curWorkTabusage) {
		this.curWorkTabusage = curWorkTabusage;
	}

	/**
	 * @return the dataFileSize
	 */
	public String getDataFileSize() {
		return dataFileSize;
	}

	/**
	 * @param dataFileSize
	 *            the dataFileSize to set
	 */
	public void setDataFileSize(String dataFileSize) {
		this.dataFileSize = dataFileSize;
	}

	/**
	 * @return the databasePage
	 */
	public String getDatabasePage() {
		return databasePage;
	}

	/**
	 * @param databasePage
	 *            the databasePage to set
	 */
	public void setDatabasePage(String databasePage) {
		this.databasePage = databasePage;
	}

	/**
	 * @return the dbccLogScanByte
	 */
	public String getDbccLogScanByte() {
		return dbccLogScanByte;
	}

	/**
	 * @param dbccLogScanByte
	 *            the dbccLogScanByte to set
	 */
	public void setDbccLogScanByte(String dbccLogScanByte) {
		this.dbccLogScanByte = dbccLogScanByte;
	}

	/**
	 * @return the deferDropRowSet
	 */
	public String getDeferDropRowSet() {
		return deferDropRowSet;
	}

	/**
	 * @param deferDropRowSet
	 *            the deferDropRowSet to set
	 */
	public void setDeferDropRowSet(String deferDropRowSet) {
		this.deferDropRowSet = deferDropRowSet;
	}

	/**
	 * @return the dropRowSetCleanUp
	 */
	public String getDropRowSetCleanUp() {
		return dropRowSetCleanUp;
	}

	/**
	 * @param dropRowSetCleanUp
	 *            the dropRowSetCleanUp to set
	 */
	public void setDropRowSetCleanUp(String dropRowSetCleanUp) {
		this.dropRowSetCleanUp = dropRowSetCleanUp;
	}

	/**
	 * @return the dropRowSetSkip
	 */
	public String getDropRowSetSkip() {
		return dropRowSetSkip;
	}

	/**
	 * @param dropRowSetSkip
	 *            the dropRowSetSkip to set
	 */
	public void setDropRowSetSkip(String dropRowSetSkip) {
		this.dropRowSetSkip = dropRowSetSkip;
	}

	/**
	 * @return the errors
	 */
	public String getErrors() {
		return errors;
	}

	/**
	 * @param errors
	 *            the errors to set
	 */
	public void setErrors(String errors) {
		this.errors = errors;
	}

	/**
	 * @return the eventNotiDelayDrop
	 */
	public String getEventNotiDelayDrop() {
		return eventNotiDelayDrop;
	}

	/**
	 * @param eventNotiDelayDrop
	 *            the eventNotiDelayDrop to set
	 */
	public void setEventNotiDelayDrop(String eventNotiDelayDrop) {
		this.eventNotiDelayDrop = eventNotiDelayDrop;
	}

	/**
	 * @return the extentdDealloc
	 */
	public String getExtentdDealloc() {
		return extentdDealloc;
	}

	/**
	 * @param extentdDealloc
	 *            the extentdDealloc to set
	 */
	public void setExtentdDealloc(String extentdDealloc) {
		this.extentdDealloc = extentdDealloc;
	}

	/**
	 * @return the extentAlloc
	 */
	public String getExtentAlloc() {
		return extentAlloc;
	}

	/**
	 * @param extentAlloc
	 *            the extentAlloc to set
	 */
	public void setExtentAlloc(String extentAlloc) {
		this.extentAlloc = extentAlloc;
	}

	/**
	 * @return the failAuCleanUpBat
	 */
	public String getFailAuCleanUpBat() {
		return failAuCleanUpBat;
	}

	/**
	 * @param failAuCleanUpBat
	 *            the failAuCleanUpBat to set
	 */
	public void setFailAuCleanUpBat(String failAuCleanUpBat) {
		this.failAuCleanUpBat = failAuCleanUpBat;
	}

	/**
	 * @return the failAutoParams
	 */
	public String getFailAutoParams() {
		return failAutoParams;
	}

	/**
	 * @param failAutoParams
	 *            the failAutoParams to set
	 */
	public void setFailAutoParams(String failAutoParams) {
		this.failAutoParams = failAutoParams;
	}

	/**
	 * @return the failLeafPageCookie
	 */
	public String getFailLeafPageCookie() {
		return failLeafPageCookie;
	}

	/**
	 * @param failLeafPageCookie
	 *            the failLeafPageCookie to set
	 */
	public void setFailLeafPageCookie(String failLeafPageCookie) {
		this.failLeafPageCookie = failLeafPageCookie;
	}

	/**
	 * @return the failTreePageCookie
	 */
	public String getFailTreePageCookie() {
		return failTreePageCookie;
	}

	/**
	 * @param failTreePageCookie
	 *            the failTreePageCookie to set
	 */
	public void setFailTreePageCookie(String failTreePageCookie) {
		this.failTreePageCookie = failTreePageCookie;
	}

	/**
	 * @return the forcedParameter
	 */
	public String getForcedParameter() {
		return forcedParameter;
	}

	/**
	 * @param forcedParameter
	 *            the forcedParameter to set
	 */
	public void setForcedParameter(String forcedParameter) {
		this.forcedParameter = forcedParameter;
	}

	/**
	 * @return the fwdRec
	 */
	public String getFwdRec() {
		return fwdRec;
	}

	/**
	 * @param fwdRec
	 *            the fwdRec to set
	 */
	public void setFwdRec(String fwdRec) {
		this.fwdRec = fwdRec;
	}

	/**
	 * @return the freeListStalls
	 */
	public String getFreeListStalls() {
		return freeListStalls;
	}

	/**
	 * @param freeListStalls
	 *            the freeListStalls to set
	 */
	public void setFreeListStalls(String freeListStalls) {
		this.freeListStalls = freeListStalls;
	}

	/**
	 * @return the freeSpaceInTomb
	 */
	public String getFreeSpaceInTomb() {
		return freeSpaceInTomb;
	}

	/**
	 * @param freeSpaceInTomb
	 *            the freeSpaceInTomb to set
	 */
	public void setFreeSpaceInTomb(String freeSpaceInTomb) {
		this.freeSpaceInTomb = freeSpaceInTomb;
	}

	/**
	 * @return the freeSpacePageFetch
	 */
	public String getFreeSpacePageFetch() {
		return freeSpacePageFetch;
	}

	/**
	 * @param freeSpacePageFetch
	 *            the freeSpacePageFetch to set
	 */
	public void setFreeSpacePageFetch(String freeSpacePageFetch) {
		this.freeSpacePageFetch = freeSpacePageFetch;
	}

	/**
	 * @return the freeSpaceScans
	 */
	public String getFreeSpaceScans() {
		return freeSpaceScans;
	}

	/**
	 * @param freeSpaceScans
	 *            the freeSpaceScans to set
	 */
	public void setFreeSpaceScans(String freeSpaceScans) {
		this.freeSpaceScans = freeSpaceScans;
	}

	/**
	 * @return the fullScans
	 */
	public String getFullScans() {
		return fullScans;
	}

	/**
	 * @param fullScans
	 *            the fullScans to set
	 */
	public void setFullScans(String fullScans) {
		this.fullScans = fullScans;
	}

	/**
	 * @return the grantWorkMem
	 */
	public String getGrantWorkMem() {
		return grantWorkMem;
	}

	/**
	 * @param grantWorkMem
	 *            the grantWorkMem to set
	 */
	public void setGrantWorkMem(String grantWorkMem) {
		this.grantWorkMem = grantWorkMem;
	}

	/**
	 * @return the httpAuthReq
	 */
	public String getHttpAuthReq() {
		return httpAuthReq;
	}

	/**
	 * @param httpAuthReq
	 *            the httpAuthReq to set
	 */
	public void setHttpAuthReq(String httpAuthReq) {
		this.httpAuthReq = httpAuthReq;
	}

	/**
	 * @return the indexSearch
	 */
	public String getIndexSearch() {
		return indexSearch;
	}

	/**
	 * @param indexSearch
	 *            the indexSearch to set
	 */
	public void setIndexSearch(String indexSearch) {
		this.indexSearch = indexSearch;
	}

	/**
	 * @return the latchWait
	 */
	public String getLatchWait() {
		return latchWait;
	}

	/**
	 * @param latchWait
	 *            the latchWait to set
	 */
	public void setLatchWait(String latchWait) {
		this.latchWait = latchWait;
	}

	/**
	 * @return the lazyWires
	 */
	public String getLazyWires() {
		return lazyWires;
	}

	/**
	 * @param lazyWires
	 *            the lazyWires to set
	 */
	public void setLazyWires(String lazyWires) {
		this.lazyWires = lazyWires;
	}

	/**
	 * @return the lobHandCreateCount
	 */
	public String getLobHandCreateCount() {
		return lobHandCreateCount;
	}

	/**
	 * @param lobHandCreateCount
	 *            the lobHandCreateCount to set
	 */
	public void setLobHandCreateCount(String lobHandCreateCount) {
		this.lobHandCreateCount = lobHandCreateCount;
	}

	/**
	 * @return the lobHandDestCount
	 */
	public String getLobHandDestCount() {
		return lobHandDestCount;
	}

	/**
	 * @param lobHandDestCount
	 *            the lobHandDestCount to set
	 */
	public void setLobHandDestCount(String lobHandDestCount) {
		this.lobHandDestCount = lobHandDestCount;
	}

	/**
	 * @return the lobssProviderCreateCountSS
	 */
	public String getLobssProviderCreateCountSS() {
		return lobssProviderCreateCountSS;
	}

	/**
	 * @param lobssProviderCreateCountSS
	 *            the lobssProviderCreateCountSS to set
	 */
	public void setLobssProviderCreateCountSS(String lobssProviderCreateCountSS) {
		this.lobssProviderCreateCountSS = lobssProviderCreateCountSS;
	}

	/**
	 * @return the lobssProviderDestCount
	 */
	public String getLobssProviderDestCount() {
		return lobssProviderDestCount;
	}

	/**
	 * @param lobssProviderDestCount
	 *            the lobssProviderDestCount to set
	 */
	public void setLobssProviderDestCount(String lobssProviderDestCount) {
		this.lobssProviderDestCount = lobssProviderDestCount;
	}

	/**
	 * @return the lobssTruncatedCount
	 */
	public String getLobssTruncatedCount() {
		return lobssTruncatedCount;
	}

	/**
	 * @param lobssTruncatedCount
	 *            the lobssTruncatedCount to set
	 */
	public void setLobssTruncatedCount(String lobssTruncatedCount) {
		this.lobssTruncatedCount = lobssTruncatedCount;
	}

	/**
	 * @return the lockBlock
	 */
	public String getLockBlock() {
		return lockBlock;
	}

	/**
	 * @param lockBlock
	 *            the lockBlock to set
	 */
	public void setLockBlock(String lockBlock) {
		this.lockBlock = lockBlock;
	}

	/**
	 * @return the lockBlocksAlloc
	 */
	public String getLockBlocksAlloc() {
		return lockBlocksAlloc;
	}

	/**
	 * @param lockBlocksAlloc
	 *            the lockBlocksAlloc to set
	 */
	public void setLockBlocksAlloc(String lockBlocksAlloc) {
		this.lockBlocksAlloc = lockBlocksAlloc;
	}

	/**
	 * @return the lockMem
	 */
	public String getLockMem() {
		return lockMem;
	}

	/**
	 * @param lockMem
	 *            the lockMem to set
	 */
	public void setLockMem(String lockMem) {
		this.lockMem = lockMem;
	}

	/**
	 * @return the lockOwnBlock
	 */
	public String getLockOwnBlock() {
		return lockOwnBlock;
	}

	/**
	 * @param lockOwnBlock
	 *            the lockOwnBlock to set
	 */
	public void setLockOwnBlock(String lockOwnBlock) {
		this.lockOwnBlock = lockOwnBlock;
	}

	/**
	 * @return the lockOwnBlockAlloc
	 */
	public String getLockOwnBlockAlloc() {
		return lockOwnBlockAlloc;
	}

	/**
	 * @param lockOwnBlockAlloc
	 *            the lockOwnBlockAlloc to set
	 */
	public void setLockOwnBlockAlloc(String lockOwnBlockAlloc) {
		this.lockOwnBlockAlloc = lockOwnBlockAlloc;
	}

	/**
	 * @return the lockReq
	 */
	public String getLockReq() {
		return lockReq;
	}

	/**
	 * @param lockReq
	 *            the lockReq to set
	 */
	public void setLockReq(String lockReq) {
		this.lockReq = lockReq;
	}

	/**
	 * @return the lockTimeOutGreater
	 */
	public String getLockTimeOutGreater() {
		return lockTimeOutGreater;
	}

	/**
	 * @param lockTimeOutGreater
	 *            the lockTimeOutGreater to set
	 */
	public void setLockTimeOutGreater(String lockTimeOutGreater) {
		this.lockTimeOutGreater = lockTimeOutGreater;
	}

	/**
	 * @return the lockTimeOut
	 */
	public String getLockTimeOut() {
		return lockTimeOut;
	}

	/**
	 * @param lockTimeOut
	 *            the lockTimeOut to set
	 */
	public void setLockTimeOut(String lockTimeOut) {
		this.lockTimeOut = lockTimeOut;
	}

	/**
	 * @return the lockWaitTime
	 */
	public String getLockWaitTime() {
		return lockWaitTime;
	}

	/**
	 * @param lockWaitTime
	 *            the lockWaitTime to set
	 */
	public void setLockWaitTime(String lockWaitTime) {
		this.lockWaitTime = lockWaitTime;
	}

	/**
	 * @return the lockWaitSec
	 */
	public String getLockWaitSec() {
		return lockWaitSec;
	}

	/**
	 * @param lockWaitSec
	 *            the lockWaitSec to set
	 */
	public void setLockWaitSec(String lockWaitSec) {
		this.lockWaitSec = lockWaitSec;
	}

	/**
	 * @return the logBytes
	 */
	public String getLogBytes() {
		return logBytes;
	}

	/**
	 * @param logBytes
	 *            the logBytes to set
	 */
	public void setLogBytes(String logBytes) {
		this.logBytes = logBytes;
	}

	/**
	 * @return the logCacheHit
	 */
	public String getLogCacheHit() {
		return logCacheHit;
	}

	/**
	 * @param logCacheHit
	 *            the logCacheHit to set
	 */
	public void setLogCacheHit(String logCacheHit) {
		this.logCacheHit = logCacheHit;
	}

	/**
	 * @return the logCacheRead
	 */
	public String getLogCacheRead() {
		return logCacheRead;
	}

	/**
	 * @param logCacheRead
	 *            the logCacheRead to set
	 */
	public void setLogCacheRead(String logCacheRead) {
		this.logCacheRead = logCacheRead;
	}

	/**
	 * @return the logFileSize
	 */
	public String getLogFileSize() {
		return logFileSize;
	}

	/**
	 * @param logFileSize
	 *            the logFileSize to set
	 */
	public void setLogFileSize(String logFileSize) {
		this.logFileSize = logFileSize;
	}

	/**
	 * @return the logFileUseSize
	 */
	public String getLogFileUseSize() {
		return logFileUseSize;
	}

	/**
	 * @param logFileUseSize
	 *            the logFileUseSize to set
	 */
	public void setLogFileUseSize(String logFileUseSize) {
		this.logFileUseSize = logFileUseSize;
	}

	/**
	 * @return the logFlushWaitTime
	 */
	public String getLogFlushWaitTime() {
		return logFlushWaitTime;
	}

	/**
	 * @param logFlushWaitTime
	 *            the logFlushWaitTime to set
	 */
	public void setLogFlushWaitTime(String logFlushWaitTime) {
		this.logFlushWaitTime = logFlushWaitTime;
	}

	/**
	 * @return the logFlushes
	 */
	public String getLogFlushes() {
		return logFlushes;
	}

	/**
	 * @param logFlushes
	 *            the logFlushes to set
	 */
	public void setLogFlushes(String logFlushes) {
		this.logFlushes = logFlushes;
	}

	/**
	 * @return the logFlushWait
	 */
	public String getLogFlushWait() {
		return logFlushWait;
	}

	/**
	 * @param logFlushWait
	 *            the logFlushWait to set
	 */
	public void setLogFlushWait(String logFlushWait) {
		this.logFlushWait = logFlushWait;
	}

	/**
	 * @return the logGrowth
	 */
	public String getLogGrowth() {
		return logGrowth;
	}

	/**
	 * @param logGrowth
	 *            the logGrowth to set
	 */
	public void setLogGrowth(String logGrowth) {
		this.logGrowth = logGrowth;
	}

	/**
	 * @return the logShrink
	 */
	public String getLogShrink() {
		return logShrink;
	}

	/**
	 * @param logShrink
	 *            the logShrink to set
	 */
	public void setLogShrink(String logShrink) {
		this.logShrink = logShrink;
	}

	/**
	 * @return the logTruncation
	 */
	public String getLogTruncation() {
		return logTruncation;
	}

	/**
	 * @param logTruncation
	 *            the logTruncation to set
	 */
	public void setLogTruncation(String logTruncation) {
		this.logTruncation = logTruncation;
	}

	/**
	 * @return the logicConn
	 */
	public String getLogicConn() {
		return logicConn;
	}

	/**
	 * @param logicConn
	 *            the logicConn to set
	 */
	public void setLogicConn(String logicConn) {
		this.logicConn = logicConn;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the logout
	 */
	public String getLogout() {
		return logout;
	}

	/**
	 * @param logout
	 *            the logout to set
	 */
	public void setLogout(String logout) {
		this.logout = logout;
	}

	/**
	 * @return the longTranRunTime
	 */
	public String getLongTranRunTime() {
		return longTranRunTime;
	}

	/**
	 * @param longTranRunTime
	 *            the longTranRunTime to set
	 */
	public void setLongTranRunTime(String longTranRunTime) {
		this.longTranRunTime = longTranRunTime;
	}

	/**
	 * @return the marDeadlock
	 */
	public String getMarDeadlock() {
		return marDeadlock;
	}

	/**
	 * @param marDeadlock
	 *            the marDeadlock to set
	 */
	public void setMarDeadlock(String marDeadlock) {
		this.marDeadlock = marDeadlock;
	}

	/**
	 * @return the maxWorkSpaceMem
	 */
	public String getMaxWorkSpaceMem() {
		return maxWorkSpaceMem;
	}

	/**
	 * @param maxWorkSpaceMem
	 *            the maxWorkSpaceMem to set
	 */
	public void setMaxWorkSpaceMem(String maxWorkSpaceMem) {
		this.maxWorkSpaceMem = maxWorkSpaceMem;
	}

	/**
	 * @return the memGrantOutStand
	 */
	public String getMemGrantOutStand() {
		return memGrantOutStand;
	}

	/**
	 * @param memGrantOutStand
	 *            the memGrantOutStand to set
	 */
	public void setMemGrantOutStand(String memGrantOutStand) {
		this.memGrantOutStand = memGrantOutStand;
	}

	/**
	 * @return the memGrantPend
	 */
	public String getMemGrantPend() {
		return memGrantPend;
	}

	/**
	 * @param memGrantPend
	 *            the memGrantPend to set
	 */
	public void setMemGrantPend(String memGrantPend) {
		this.memGrantPend = memGrantPend;
	}

	/**
	 * @return the mixPageAlloc
	 */
	public String getMixPageAlloc() {
		return mixPageAlloc;
	}

	/**
	 * @param mixPageAlloc
	 *            the mixPageAlloc to set
	 */
	public void setMixPageAlloc(String mixPageAlloc) {
		this.mixPageAlloc = mixPageAlloc;
	}

	/**
	 * @return the nonatomicYieldRate
	 */
	public String getNonatomicYieldRate() {
		return nonatomicYieldRate;
	}

	/**
	 * @param nonatomicYieldRate
	 *            the nonatomicYieldRate to set
	 */
	public void setNonatomicYieldRate(String nonatomicYieldRate) {
		this.nonatomicYieldRate = nonatomicYieldRate;
	}

	/**
	 * @return the nonSnapVerTrans
	 */
	public String getNonSnapVerTrans() {
		return nonSnapVerTrans;
	}

	/**
	 * @param nonSnapVerTrans
	 *            the nonSnapVerTrans to set
	 */
	public void setNonSnapVerTrans(String nonSnapVerTrans) {
		this.nonSnapVerTrans = nonSnapVerTrans;
	}

	/**
	 * @return the noOfActCurPlans
	 */
	public String getNoOfActCurPlans() {
		return noOfActCurPlans;
	}

	/**
	 * @param noOfActCurPlans
	 *            the noOfActCurPlans to set
	 */
	public void setNoOfActCurPlans(String noOfActCurPlans) {
		this.noOfActCurPlans = noOfActCurPlans;
	}

	/**
	 * @return the noOfDead
	 */
	public String getNoOfDead() {
		return noOfDead;
	}

	/**
	 * @param noOfDead
	 *            the noOfDead to set
	 */
	public void setNoOfDead(String noOfDead) {
		this.noOfDead = noOfDead;
	}

	/**
	 * @return the noOfSupLat
	 */
	public String getNoOfSupLat() {
		return noOfSupLat;
	}

	/**
	 * @param noOfSupLat
	 *            the noOfSupLat to set
	 */
	public void setNoOfSupLat(String noOfSupLat) {
		this.noOfSupLat = noOfSupLat;
	}

	/**
	 * @return the optMem
	 */
	public String getOptMem() {
		return optMem;
	}

	/**
	 * @param optMem
	 *            the optMem to set
	 */
	public void setOptMem(String optMem) {
		this.optMem = optMem;
	}

	/**
	 * @return the pageCompAttempt
	 */
	public String getPageCompAttempt() {
		return pageCompAttempt;
	}

	/**
	 * @param pageCompAttempt
	 *            the pageCompAttempt to set
	 */
	public void setPageCompAttempt(String pageCompAttempt) {
		this.pageCompAttempt = pageCompAttempt;
	}

	/**
	 * @return the pageDealloc
	 */
	public String getPageDealloc() {
		return pageDealloc;
	}

	/**
	 * @param pageDealloc
	 *            the pageDealloc to set
	 */
	public void setPageDealloc(String pageDealloc) {
		this.pageDealloc = pageDealloc;
	}

	/**
	 * @return the pageLifeExlat
	 */
	public String getPageLifeExlat() {
		return pageLifeExlat;
	}

	/**
	 * @param pageLifeExlat
	 *            the pageLifeExlat to set
	 */
	public void setPageLifeExlat(String pageLifeExlat) {
		this.pageLifeExlat = pageLifeExlat;
	}

	/**
	 * @return the pageLookup
	 */
	public String getPageLookup() {
		return pageLookup;
	}

	/**
	 * @param pageLookup
	 *            the pageLookup to set
	 */
	public void setPageLookup(String pageLookup) {
		this.pageLookup = pageLookup;
	}

	/**
	 * @return the pageRead
	 */
	public String getPageRead() {
		return pageRead;
	}

	/**
	 * @param pageRead
	 *            the pageRead to set
	 */
	public void setPageRead(String pageRead) {
		this.pageRead = pageRead;
	}

	/**
	 * @return the pageSplit
	 */
	public String getPageSplit() {
		return pageSplit;
	}

	/**
	 * @param pageSplit
	 *            the pageSplit to set
	 */
	public void setPageSplit(String pageSplit) {
		this.pageSplit = pageSplit;
	}

	/**
	 * @return the pageWrite
	 */
	public String getPageWrite() {
		return pageWrite;
	}

	/**
	 * @param pageWrite
	 *            the pageWrite to set
	 */
	public void setPageWrite(String pageWrite) {
		this.pageWrite = pageWrite;
	}

	/**
	 * @return the pageAlloc
	 */
	public String getPageAlloc() {
		return pageAlloc;
	}

	/**
	 * @param pageAlloc
	 *            the pageAlloc to set
	 */
	public void setPageAlloc(String pageAlloc) {
		this.pageAlloc = pageAlloc;
	}

	/**
	 * @return the pageComp
	 */
	public String getPageComp() {
		return pageComp;
	}

	/**
	 * @param pageComp
	 *            the pageComp to set
	 */
	public void setPageComp(String pageComp) {
		this.pageComp = pageComp;
	}

	/**
	 * @return the perLogUsed
	 */
	public String getPerLogUsed() {
		return perLogUsed;
	}

	/**
	 * @param perLogUsed
	 *            the perLogUsed to set
	 */
	public void setPerLogUsed(String perLogUsed) {
		this.perLogUsed = perLogUsed;
	}

	/**
	 * @return the probScan
	 */
	public String getProbScan() {
		return probScan;
	}

	/**
	 * @param probScan
	 *            the probScan to set
	 */
	public void setProbScan(String probScan) {
		this.probScan = probScan;
	}

	/**
	 * @return the processBlk
	 */
	public String getProcessBlk() {
		return processBlk;
	}

	/**
	 * @param processBlk
	 *            the processBlk to set
	 */
	public void setProcessBlk(String processBlk) {
		this.processBlk = processBlk;
	}

	/**
	 * @return the rangScan
	 */
	public String getRangScan() {
		return rangScan;
	}

	/**
	 * @param rangScan
	 *            the rangScan to set
	 */
	public void setRangScan(String rangScan) {
		this.rangScan = rangScan;
	}

	/**
	 * @return the readaHead
	 */
	public String getReadaHead() {
		return readaHead;
	}

	/**
	 * @param readaHead
	 *            the readaHead to set
	 */
	public void setReadaHead(String readaHead) {
		this.readaHead = readaHead;
	}

	/**
	 * @return the replTrans
	 */
	public String getReplTrans() {
		return replTrans;
	}

	/**
	 * @param replTrans
	 *            the replTrans to set
	 */
	public void setReplTrans(String replTrans) {
		this.replTrans = replTrans;
	}

	/**
	 * @return the safeAutoParam
	 */
	public String getSafeAutoParam() {
		return safeAutoParam;
	}

	/**
	 * @param safeAutoParam
	 *            the safeAutoParam to set
	 */
	public void setSafeAutoParam(String safeAutoParam) {
		this.safeAutoParam = safeAutoParam;
	}

	/**
	 * @return the scanPointReval
	 */
	public String getScanPointReval() {
		return scanPointReval;
	}

	/**
	 * @param scanPointReval
	 *            the scanPointReval to set
	 */
	public void setScanPointReval(String scanPointReval) {
		this.scanPointReval = scanPointReval;
	}

	/**
	 * @return the skipGhostRec
	 */
	public String getSkipGhostRec() {
		return skipGhostRec;
	}

	/**
	 * @param skipGhostRec
	 *            the skipGhostRec to set
	 */
	public void setSkipGhostRec(String skipGhostRec) {
		this.skipGhostRec = skipGhostRec;
	}

	/**
	 * @return the snapTrans
	 */
	public String getSnapTrans() {
		return snapTrans;
	}

	/**
	 * @param snapTrans
	 *            the snapTrans to set
	 */
	public void setSnapTrans(String snapTrans) {
		this.snapTrans = snapTrans;
	}

	/**
	 * @return the soapEmptyReq
	 */
	public String getSoapEmptyReq() {
		return soapEmptyReq;
	}

	/**
	 * @param soapEmptyReq
	 *            the soapEmptyReq to set
	 */
	public void setSoapEmptyReq(String soapEmptyReq) {
		this.soapEmptyReq = soapEmptyReq;
	}

	/**
	 * @return the soapMethodInvoke
	 */
	public String getSoapMethodInvoke() {
		return soapMethodInvoke;
	}

	/**
	 * @param soapMethodInvoke
	 *            the soapMethodInvoke to set
	 */
	public void setSoapMethodInvoke(String soapMethodInvoke) {
		this.soapMethodInvoke = soapMethodInvoke;
	}

	/**
	 * @return the soapSessInitReq
	 */
	public String getSoapSessInitReq() {
		return soapSessInitReq;
	}

	/**
	 * @param soapSessInitReq
	 *            the soapSessInitReq to set
	 */
	public void setSoapSessInitReq(String soapSessInitReq) {
		this.soapSessInitReq = soapSessInitReq;
	}

	/**
	 * @return the soapSessTermReq
	 */
	public String getSoapSessTermReq() {
		return soapSessTermReq;
	}

	/**
	 * @param soapSessTermReq
	 *            the soapSessTermReq to set
	 */
	public void setSoapSessTermReq(String soapSessTermReq) {
		this.soapSessTermReq = soapSessTermReq;
	}

	/**
	 * @return the soapSqlReq
	 */
	public String getSoapSqlReq() {
		return soapSqlReq;
	}

	/**
	 * @param soapSqlReq
	 *            the soapSqlReq to set
	 */
	public void setSoapSqlReq(String soapSqlReq) {
		this.soapSqlReq = soapSqlReq;
	}

	/**
	 * @return the soapWsdlreq
	 */
	public String getSoapWsdlreq() {
		return soapWsdlreq;
	}

	/**
	 * @param soapWsdlreq
	 *            the soapWsdlreq to set
	 */
	public void setSoapWsdlreq(String soapWsdlreq) {
		this.soapWsdlreq = soapWsdlreq;
	}

	/**
	 * @return the sqlAttenRate
	 */
	public String getSqlAttenRate() {
		return sqlAttenRate;
	}

	/**
	 * @param sqlAttenRate
	 *            the sqlAttenRate to set
	 */
	public void setSqlAttenRate(String sqlAttenRate) {
		this.sqlAttenRate = sqlAttenRate;
	}

	/**
	 * @return the sqlCacheMem
	 */
	public String getSqlCacheMem() {
		return sqlCacheMem;
	}

	/**
	 * @param sqlCacheMem
	 *            the sqlCacheMem to set
	 */
	public void setSqlCacheMem(String sqlCacheMem) {
		this.sqlCacheMem = sqlCacheMem;
	}

	/**
	 * @return the sqlCompile
	 */
	public String getSqlCompile() {
		return sqlCompile;
	}

	/**
	 * @param sqlCompile
	 *            the sqlCompile to set
	 */
	public void setSqlCompile(String sqlCompile) {
		this.sqlCompile = sqlCompile;
	}

	/**
	 * @return the sqlReComp
	 */
	public String getSqlReComp() {
		return sqlReComp;
	}

	/**
	 * @param sqlReComp
	 *            the sqlReComp to set
	 */
	public void setSqlReComp(String sqlReComp) {
		this.sqlReComp = sqlReComp;
	}

	/**
	 * @return the storProcInvok
	 */
	public String getStorProcInvok() {
		return storProcInvok;
	}

	/**
	 * @param storProcInvok
	 *            the storProcInvok to set
	 */
	public void setStorProcInvok(String storProcInvok) {
		this.storProcInvok = storProcInvok;
	}

	/**
	 * @return the supLatchDem
	 */
	public String getSupLatchDem() {
		return supLatchDem;
	}

	/**
	 * @param supLatchDem
	 *            the supLatchDem to set
	 */
	public void setSupLatchDem(String supLatchDem) {
		this.supLatchDem = supLatchDem;
	}

	/**
	 * @return the supLatchProm
	 */
	public String getSupLatchProm() {
		return supLatchProm;
	}

	/**
	 * @param supLatchProm
	 *            the supLatchProm to set
	 */
	public void setSupLatchProm(String supLatchProm) {
		this.supLatchProm = supLatchProm;
	}

	/**
	 * @return the tableLocEsca
	 */
	public String getTableLocEsca() {
		return tableLocEsca;
	}

	/**
	 * @param tableLocEsca
	 *            the tableLocEsca to set
	 */
	public void setTableLocEsca(String tableLocEsca) {
		this.tableLocEsca = tableLocEsca;
	}

	/**
	 * @return the tarPage
	 */
	public String getTarPage() {
		return tarPage;
	}

	/**
	 * @param tarPage
	 *            the tarPage to set
	 */
	public void setTarPage(String tarPage) {
		this.tarPage = tarPage;
	}

	/**
	 * @return the tarSerMem
	 */
	public String getTarSerMem() {
		return tarSerMem;
	}

	/**
	 * @param tarSerMem
	 *            the tarSerMem to set
	 */
	public void setTarSerMem(String tarSerMem) {
		this.tarSerMem = tarSerMem;
	}

	/**
	 * @return the taskLimitReac
	 */
	public String getTaskLimitReac() {
		return taskLimitReac;
	}

	/**
	 * @param taskLimitReac
	 *            the taskLimitReac to set
	 */
	public void setTaskLimitReac(String taskLimitReac) {
		this.taskLimitReac = taskLimitReac;
	}

	/**
	 * @return the taskLimitReacSec
	 */
	public String getTaskLimitReacSec() {
		return taskLimitReacSec;
	}

	/**
	 * @param taskLimitReacSec
	 *            the taskLimitReacSec to set
	 */
	public void setTaskLimitReacSec(String taskLimitReacSec) {
		this.taskLimitReacSec = taskLimitReacSec;
	}

	/**
	 * @return the taskAbbort
	 */
	public String getTaskAbbort() {
		return taskAbbort;
	}

	/**
	 * @param taskAbbort
	 *            the taskAbbort to set
	 */
	public void setTaskAbbort(String taskAbbort) {
		this.taskAbbort = taskAbbort;
	}

	/**
	 * @return the taskRun
	 */
	public String getTaskRun() {
		return taskRun;
	}

	/**
	 * @param taskRun
	 *            the taskRun to set
	 */
	public void setTaskRun(String taskRun) {
		this.taskRun = taskRun;
	}

	/**
	 * @return the taskStart
	 */
	public String getTaskStart() {
		return taskStart;
	}

	/**
	 * @param taskStart
	 *            the taskStart to set
	 */
	public void setTaskStart(String taskStart) {
		this.taskStart = taskStart;
	}

	/**
	 * @return the tempTabCreate
	 */
	public String getTempTabCreate() {
		return tempTabCreate;
	}

	/**
	 * @param tempTabCreate
	 *            the tempTabCreate to set
	 */
	public void setTempTabCreate(String tempTabCreate) {
		this.tempTabCreate = tempTabCreate;
	}

	/**
	 * @return the tempTabDest
	 */
	public String getTempTabDest() {
		return tempTabDest;
	}

	/**
	 * @param tempTabDest
	 *            the tempTabDest to set
	 */
	public void setTempTabDest(String tempTabDest) {
		this.tempTabDest = tempTabDest;
	}

	/**
	 * @return the totLatchWaitTime
	 */
	public String getTotLatchWaitTime() {
		return totLatchWaitTime;
	}

	/**
	 * @param totLatchWaitTime
	 *            the totLatchWaitTime to set
	 */
	public void setTotLatchWaitTime(String totLatchWaitTime) {
		this.totLatchWaitTime = totLatchWaitTime;
	}

	/**
	 * @return the totalSerMem
	 */
	public String getTotalSerMem() {
		return totalSerMem;
	}

	/**
	 * @param totalSerMem
	 *            the totalSerMem to set
	 */
	public void setTotalSerMem(String totalSerMem) {
		this.totalSerMem = totalSerMem;
	}

	/**
	 * @return the transacion
	 */
	public String getTransacion() {
		return transacion;
	}

	/**
	 * @param transacion
	 *            the transacion to set
	 */
	public void setTransacion(String transacion) {
		this.transacion = transacion;
	}

	/**
	 * @return the transSec
	 */
	public String getTransSec() {
		return transSec;
	}

	/**
	 * @param transSec
	 *            the transSec to set
	 */
	public void setTransSec(String transSec) {
		this.transSec = transSec;
	}

	/**
	 * @return the unsafeAutoParam
	 */
	public String getUnsafeAutoParam() {
		return unsafeAutoParam;
	}

	/**
	 * @param unsafeAutoParam
	 *            the unsafeAutoParam to set
	 */
	public void setUnsafeAutoParam(String unsafeAutoParam) {
		this.unsafeAutoParam = unsafeAutoParam;
	}

	/**
	 * @return the updateConfRat
	 */
	public String getUpdateConfRat() {
		return updateConfRat;
	}

	/**
	 * @param updateConfRat
	 *            the updateConfRat to set
	 */
	public void setUpdateConfRat(String updateConfRat) {
		this.updateConfRat = updateConfRat;
	}

	/**
	 * @return the updateSnapTrans
	 */
	public String getUpdateSnapTrans() {
		return updateSnapTrans;
	}

	/**
	 * @param updateSnapTrans
	 *            the updateSnapTrans to set
	 */
	public void setUpdateSnapTrans(String updateSnapTrans) {
		this.updateSnapTrans = updateSnapTrans;
	}

	/**
	 * @return the usedLeafPageCookie
	 */
	public String getUsedLeafPageCookie() {
		return usedLeafPageCookie;
	}

	/**
	 * @param usedLeafPageCookie
	 *            the usedLeafPageCookie to set
	 */
	public void setUsedLeafPageCookie(String usedLeafPageCookie) {
		this.usedLeafPageCookie = usedLeafPageCookie;
	}

	/**
	 * @return the useTreePageCookie
	 */
	public String getUseTreePageCookie() {
		return useTreePageCookie;
	}

	/**
	 * @param useTreePageCookie
	 *            the useTreePageCookie to set
	 */
	public void setUseTreePageCookie(String useTreePageCookie) {
		this.useTreePageCookie = useTreePageCookie;
	}

	/**
	 * @return the useConn
	 */
	public String getUseConn() {
		return useConn;
	}

	/**
	 * @param useConn
	 *            the useConn to set
	 */
	public void setUseConn(String useConn) {
		this.useConn = useConn;
	}

	/**
	 * @return the verCleanUpRate
	 */
	public String getVerCleanUpRate() {
		return verCleanUpRate;
	}

	/**
	 * @param verCleanUpRate
	 *            the verCleanUpRate to set
	 */
	public void setVerCleanUpRate(String verCleanUpRate) {
		this.verCleanUpRate = verCleanUpRate;
	}

	/**
	 * @return the verStoreSize
	 */
	public String getVerStoreSize() {
		return verStoreSize;
	}

	/**
	 * @param verStoreSize
	 *            the verStoreSize to set
	 */
	public void setVerStoreSize(String verStoreSize) {
		this.verStoreSize = verStoreSize;
	}

	/**
	 * @return the verGenRate
	 */
	public String getVerGenRate() {
		return verGenRate;
	}

	/**
	 * @param verGenRate
	 *            the verGenRate to set
	 */
	public void setVerGenRate(String verGenRate) {
		this.verGenRate = verGenRate;
	}

	/**
	 * @return the verStor
	 */
	public String getVerStor() {
		return verStor;
	}

	/**
	 * @param verStor
	 *            the verStor to set
	 */
	public void setVerStor(String verStor) {
		this.verStor = verStor;
	}

	/**
	 * @return the versionStorUnitcreation
	 */
	public String getVersionStorUnitcreation() {
		return versionStorUnitcreation;
	}

	/**
	 * @param versionStorUnitcreation
	 *            the versionStorUnitcreation to set
	 */
	public void setVersionStorUnitcreation(String versionStorUnitcreation) {
		this.versionStorUnitcreation = versionStorUnitcreation;
	}

	/**
	 * @return the verStoreUnitTurncate
	 */
	public String getVerStoreUnitTurncate() {
		return verStoreUnitTurncate;
	}

	/**
	 * @param verStoreUnitTurncate
	 *            the verStoreUnitTurncate to set
	 */
	public void setVerStoreUnitTurncate(String verStoreUnitTurncate) {
		this.verStoreUnitTurncate = verStoreUnitTurncate;
	}

	/**
	 * @return the workFileCreate
	 */
	public String getWorkFileCreate() {
		return workFileCreate;
	}

	/**
	 * @param workFileCreate
	 *            the workFileCreate to set
	 */
	public void setWorkFileCreate(String workFileCreate) {
		this.workFileCreate = workFileCreate;
	}

	/**
	 * @return the workTabCreate
	 */
	public String getWorkTabCreate() {
		return workTabCreate;
	}

	/**
	 * @param workTabCreate
	 *            the workTabCreate to set
	 */
	public void setWorkTabCreate(String workTabCreate) {
		this.workTabCreate = workTabCreate;
	}

	/**
	 * @return the workTablFromCachRatio
	 */
	public String getWorkTablFromCachRatio() {
		return workTablFromCachRatio;
	}

	/**
	 * @param workTablFromCachRatio
	 *            the workTablFromCachRatio to set
	 */
	public void setWorkTablFromCachRatio(String workTablFromCachRatio) {
		this.workTablFromCachRatio = workTablFromCachRatio;
	}

	/**
	 * @return the workTrans
	 */
	public String getWorkTrans() {
		return workTrans;
	}

	/**
	 * @param workTrans
	 *            the workTrans to set
	 */
	public void setWorkTrans(String workTrans) {
		this.workTrans = workTrans;
	}

	/**
	 * Builds the column line from the fields of this object. It writes the 158 values in the order
	 * numbered beside their declarations and joins each neighbouring pair with separator. Nothing
	 * comes before the first value and nothing after the last, not even a line break.
	 */
	@Override
	public String printResult(MSSQLModel model) {

		// Example: set activeCursors to "12", workTrans to "3" and leave every other field at "0".
		// The result is "12 0 0 ... 0 3", which is 159 value characters plus 157 spaces, or 316
		// characters. Splitting it on a single space gives 158 items, where zero-based item i is
		// the field numbered i + 1. Adding, removing or moving a term here shifts every later
		// column for such a reader. The numbered field comments and the order in toString should
		// move with it.
		return activeCursors + separator + activeTemp + separator + activeTrans + separator + auCleanupBat
				+ separator + auCleanup + separator + autoParamAttmpt + separator + avgLatchWaitTime + separator
				+ avgWaitTime + separator + backupTpt + separator + batReq + separator + buffCatchHitRatio + separator
				+ bulkCopyRows + separator + bulkCopyThrouput + separator + byRefLobCreateCount + separator
				+ byRefLobUseCount + separator + cacheHitRatio + separator + cacheObjCounts + separator + cacheObjInUse
				+ separator + cachePages + separator + cacheCursorCount + separator + chkPointPages + separator
				+ clrExec + separator + ConnMem + separator + countLabRead + separator + countPullInRow + separator
				+ countPushOfRow + separator + curMemUsage + separator + curReq + separator + curWorkTabusage
				+ separator + dataFileSize + separator + databasePage + separator + dbccLogScanByte + separator
				+ deferDropRowSet + separator + dropRowSetCleanUp + separator + dropRowSetSkip + separator + errors
				+ separator + eventNotiDelayDrop + separator + extentdDealloc + separator + extentAlloc + separator
				+ failAuCleanUpBat + separator + failAutoParams + separator + failLeafPageCookie + separator
				+ failTreePageCookie + separator + forcedParameter + separator + fwdRec + separator + freeListStalls
				+ separator + freeSpaceInTomb + separator + freeSpacePageFetch + separator + freeSpaceScans
				+ separator + fullScans + separator + grantWorkMem + separator + httpAuthReq + separator + indexSearch
				+ separator + latchWait + separator + lazyWires + separator + lobHandCreateCount + separator
				+ lobHandDestCount + separator + lobssProviderCreateCountSS + separator + lobssProviderDestCount
				+ separator + lobssTruncatedCount + separator + lockBlock + separator + lockBlocksAlloc + separator
				+ lockMem + separator + lockOwnBlock + separator + lockOwnBlockAlloc + separator + lockReq + separator
				+ lockTimeOutGreater + separator + lockTimeOut + separator + lockWaitTime + separator + lockWaitSec
				+ separator + logBytes + separator + logCacheHit + separator + logCacheRead + separator + logFileSize
				+ separator + logFileUseSize + separator + logFlushWaitTime + separator + logFlushWait + separator
				+ logFlushes + separator + logGrowth + separator + logShrink + separator + logTruncation + separator
				+ logicConn + separator + login + separator + logout + separator + longTranRunTime + separator
				+ marDeadlock + separator + maxWorkSpaceMem + separator + memGrantOutStand + separator + memGrantPend
				+ separator + mixPageAlloc + separator + nonatomicYieldRate + separator + nonSnapVerTrans + separator
				+ noOfActCurPlans + separator + noOfDead + separator + noOfSupLat + separator + optMem + separator
				+ pageCompAttempt + separator + pageDealloc + separator + pageLifeExlat + separator + pageLookup
				+ separator + pageRead + separator + pageSplit + separator + pageWrite + separator + pageAlloc
				+ separator + pageComp + separator + perLogUsed + separator + probScan + separator + processBlk
				+ separator + rangScan + separator + readaHead + separator + replTrans + separator + safeAutoParam
				+ separator + scanPointReval + separator + skipGhostRec + separator + snapTrans + separator
				+ soapEmptyReq + separator + soapMethodInvoke + separator + soapSessInitReq + separator
				+ soapSessTermReq + separator + soapSqlReq + separator + soapWsdlreq + separator + sqlAttenRate
				+ separator + sqlCacheMem + separator + sqlCompile + separator + sqlReComp + separator + storProcInvok
				+ separator + supLatchDem + separator + supLatchProm + separator + tableLocEsca + separator + tarPage
				+ separator + tarSerMem + separator + taskLimitReac + separator + taskLimitReacSec + separator
				+ taskAbbort + separator + taskRun + separator + taskStart + separator + tempTabCreate + separator
				+ tempTabDest + separator + totLatchWaitTime + separator + totalSerMem + separator + transacion
				+ separator + transSec + separator + unsafeAutoParam + separator + updateConfRat + separator
				+ updateSnapTrans + separator + usedLeafPageCookie + separator + useTreePageCookie + separator
				+ useConn + separator + verCleanUpRate + separator + verStoreSize + separator + verGenRate + separator
				+ verStor + separator + versionStorUnitcreation + separator + verStoreUnitTurncate + separator
				+ workFileCreate + separator + workTabCreate + separator + workTablFromCachRatio + separator + workTrans;

	}

	/**
	 * A labelled form, not column data. It writes "MSSqlServerStats [", then name=value pairs
	 * joined by ", " in the same order as printResult, then "]". It does not use separator, so
	 * changing separator leaves this output unchanged. With all defaults it begins
	 * "MSSqlServerStats [activeCursors=0, activeTemp=0". Concatenating or printing the object
	 * itself calls this method, not printResult, so the column line has to be requested
	 * explicitly.
	 */
	@Override
	public String toString() {
		// Each label is fixed text typed into this string, not read from the field. Renaming a
		// field leaves its old label here until this string is edited too. ConnMem is the only
		// label that starts with a capital letter, matching its field name.
		return "MSSqlServerStats [activeCursors=" + activeCursors + ", activeTemp=" + activeTemp + ", activeTrans="
				+ activeTrans + ", auCleanupBat=" + auCleanupBat + ", auCleanup=" + auCleanup + ", autoParamAttmpt="
				+ autoParamAttmpt + ", avgLatchWaitTime=" + avgLatchWaitTime + ", avgWaitTime=" + avgWaitTime
				+ ", backupTpt=" + backupTpt + ", batReq=" + batReq + ", buffCatchHitRatio=" + buffCatchHitRatio
				+ ", bulkCopyRows=" + bulkCopyRows + ", bulkCopyThrouput=" + bulkCopyThrouput + ", byRefLobCreateCount="
				+ byRefLobCreateCount + ", byRefLobUseCount=" + byRefLobUseCount + ", cacheHitRatio=" + cacheHitRatio
				+ ", cacheObjCounts=" + cacheObjCounts + ", cacheObjInUse=" + cacheObjInUse + ", cachePages="
				+ cachePages + ", cacheCursorCount=" + cacheCursorCount + ", chkPointPages=" + chkPointPages
				+ ", clrExec=" + clrExec + ", ConnMem=" + ConnMem + ", countLabRead=" + countLabRead
				+ ", countPullInRow=" + countPullInRow + ", countPushOfRow=" + countPushOfRow + ", curMemUsage="
				+ curMemUsage + ", curReq=" + curReq + ", curWorkTabusage=" + curWorkTabusage + ", dataFileSize="
				+ dataFileSize + ", databasePage=" + databasePage + ", dbccLogScanByte=" + dbccLogScanByte
				+ ", deferDropRowSet=" + deferDropRowSet + ", dropRowSetCleanUp=" + dropRowSetCleanUp
				+ ", dropRowSetSkip=" + dropRowSetSkip + ", errors=" + errors + ", eventNotiDelayDrop="
				+ eventNotiDelayDrop + ", extentdDealloc=" + extentdDealloc + ", extentAlloc=" + extentAlloc
				+ ", failAuCleanUpBat=" + failAuCleanUpBat + ", failAutoParams=" + failAutoParams
				+ ", failLeafPageCookie=" + failLeafPageCookie + ", failTreePageCookie=" + failTreePageCookie
				+ ", forcedParameter=" + forcedParameter + ", fwdRec=" + fwdRec + ", freeListStalls=" + freeListStalls
				+ ", freeSpaceInTomb=" + freeSpaceInTomb + ", freeSpacePageFetch=" + freeSpacePageFetch
				+ ", freeSpaceScans=" + freeSpaceScans + ", fullScans=" + fullScans + ", grantWorkMem=" + grantWorkMem
				+ ", httpAuthReq=" + httpAuthReq + ", indexSearch=" + indexSearch + ", latchWait=" + latchWait
				+ ", lazyWires=" + lazyWires + ", lobHandCreateCount=" + lobHandCreateCount + ", lobHandDestCount="
				+ lobHandDestCount + ", lobssProviderCreateCountSS=" + lobssProviderCreateCountSS
				+ ", lobssProviderDestCount=" + lobssProviderDestCount + ", lobssTruncatedCount=" + lobssTruncatedCount
				+ ", lockBlock=" + lockBlock + ", lockBlocksAlloc=" + lockBlocksAlloc + ", lockMem=" + lockMem
				+ ", lockOwnBlock=" + lockOwnBlock + ", lockOwnBlockAlloc=" + lockOwnBlockAlloc + ", lockReq=" + lockReq
				+ ", lockTimeOutGreater=" + lockTimeOutGreater + ", lockTimeOut=" + lockTimeOut + ", lockWaitTime="
				+ lockWaitTime + ", lockWaitSec=" + lockWaitSec + ", logBytes=" + logBytes + ", logCacheHit="
				+ logCacheHit + ", logCacheRead=" + logCacheRead + ", logFileSize=" + logFileSize + ", logFileUseSize="
				+ logFileUseSize + ", logFlushWaitTime=" + logFlushWaitTime + ", logFlushWait=" + logFlushWait
				+ ", logFlushes=" + logFlushes + ", logGrowth=" + logGrowth + ", logShrink=" + logShrink
				+ ", logTruncation=" + logTruncation + ", logicConn=" + logicConn + ", login=" + login + ", logout="
				+ logout + ", longTranRunTime=" + longTranRunTime + ", marDeadlock=" + marDeadlock
				+ ", maxWorkSpaceMem=" + maxWorkSpaceMem + ", memGrantOutStand=" + memGrantOutStand + ", memGrantPend="
				+ memGrantPend + ", mixPageAlloc=" + mixPageAlloc + ", nonatomicYieldRate=" + nonatomicYieldRate
				+ ", nonSnapVerTrans=" + nonSnapVerTrans + ", noOfActCurPlans=" + noOfActCurPlans + ", noOfDead="
				+ noOfDead + ", noOfSupLat=" + noOfSupLat + ", optMem=" + optMem + ", pageCompAttempt="
				+ pageCompAttempt + ", pageDealloc=" + pageDealloc + ", pageLifeExlat=" + pageLifeExlat
				+ ", pageLookup=" + pageLookup + ", pageRead=" + pageRead + ", pageSplit=" + pageSplit + ", pageWrite="
				+ pageWrite + ", pageAlloc=" + pageAlloc + ", pageComp=" + pageComp + ", perLogUsed=" + perLogUsed
				+ ", probScan=" + probScan + ", processBlk=" + processBlk + ", rangScan=" + rangScan + ", readaHead="
				+ readaHead + ", replTrans=" + replTrans + ", safeAutoParam=" + safeAutoParam + ", scanPointReval="
				+ scanPointReval + ", skipGhostRec=" + skipGhostRec + ", snapTrans=" + snapTrans + ", soapEmptyReq="
				+ soapEmptyReq + ", soapMethodInvoke=" + soapMethodInvoke + ", soapSessInitReq=" + soapSessInitReq
				+ ", soapSessTermReq=" + soapSessTermReq + ", soapSqlReq=" + soapSqlReq + ", soapWsdlreq=" + soapWsdlreq
				+ ", sqlAttenRate=" + sqlAttenRate + ", sqlCacheMem=" + sqlCacheMem + ", sqlCompile=" + sqlCompile
				+ ", sqlReComp=" + sqlReComp + ", storProcInvok=" + storProcInvok + ", supLatchDem=" + supLatchDem
				+ ", supLatchProm=" + supLatchProm + ", tableLocEsca=" + tableLocEsca + ", tarPage=" + tarPage
				+ ", tarSerMem=" + tarSerMem + ", taskLimitReac=" + taskLimitReac + ", taskLimitReacSec="
				+ taskLimitReacSec + ", taskAbbort=" + taskAbbort + ", taskRun=" + taskRun + ", taskStart=" + taskStart
				+ ", tempTabCreate=" + tempTabCreate + ", tempTabDest=" + tempTabDest + ", totLatchWaitTime="
				+ totLatchWaitTime + ", totalSerMem=" + totalSerMem + ", transacion=" + transacion + ", transSec="
				+ transSec + ", unsafeAutoParam=" + unsafeAutoParam + ", updateConfRat=" + updateConfRat
				+ ", updateSnapTrans=" + updateSnapTrans + ", usedLeafPageCookie=" + usedLeafPageCookie
				+ ", useTreePageCookie=" + useTreePageCookie + ", useConn=" + useConn + ", verCleanUpRate="
				+ verCleanUpRate + ", verStoreSize=" + verStoreSize + ", verGenRate=" + verGenRate + ", verStor="
				+ verStor + ", versionStorUnitcreation=" + versionStorUnitcreation + ", verStoreUnitTurncate="
				+ verStoreUnitTurncate + ", workFileCreate=" + workFileCreate + ", workTabCreate=" + workTabCreate
				+ ", workTablFromCachRatio=" + workTablFromCachRatio + ", workTrans=" + workTrans + "]";
	}

}
