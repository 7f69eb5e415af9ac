/*
 * Holds the details of one update package as a serializable bean, where each private field has a
 * getter and setter that store and return it unchanged. isDataValid is the only method with logic,
 * and it looks at nothing but the download URL.
 */
package com.quatelix.ota.main;

import java.io.Serializable;

import app.ota.sdk.StringUtils;

public class RsFwUpdatePackage implements Serializable {
   /**
    * State codes: idle is 0, the DP_ values are 1, 2, 4, 8 and 16, and the UP_ values are 32, 64
    * and 128, each a distinct power of two, so no two constants share a bit.
    */
   public static final int DP_STATE_FAILED = 16;
   public static final int DP_STATE_PAUSED = 4;
   public static final int DP_STATE_PENDING = 1;
   public static final int DP_STATE_PROGRESS = 2;
   public static final int DP_STATE_SUCCEED = 8;
   public static final int STATE_IDLE = 0;
   public static final int UP_STATE_FAILED = 128;
   public static final int UP_STATE_PROGRESS = 32;
   public static final int UP_STATE_SUCCEED = 64;
   /**
    * Fixed at 1 so Java serialization does not derive an id from the class shape; a stream written
    * before a field change can still be read, with unknown fields ignored and new ones left at
    * their defaults.
    */
   private static final long serialVersionUID = 1L;
   private int autoCheckIntervalTime;
   private int autodl;
   private String correlator;
   private String dateline;
   private String description = null;
   private String downloadURL;
   private String ext;
   private String fileSavePath;
   private int force;
   private String fwExt;
   private String icv;
   /**
    * These four arrays are reached through longer accessor names: isD through
    * getInstallCalendarDay, isH through getInstallHour, isM through getInstallMonth and isW
    * through getInstallWeekDay.
    */
   private int[] isD;
   private int[] isH;
   private int[] isM;
   private int[] isW;
   private boolean isInstallByServer = false;
   private String key;
   private int pdl;
   private String pDownloadURL;
   private int remindTime;
   private int remindType;
   private long size;
   /**
    * Defaults to STATE_IDLE, so a new package reports 0 until setState is called.
    */
   private int state = STATE_IDLE;
   private int type;
   private String ui_Mode;
   private String version;

   public int getAutoCheckIntervalTime() {
      return this.autoCheckIntervalTime;
   }

   public int getAutodl() {
      return this.autodl;
   }

   public String getCorrelator() {
      return this.correlator;
   }

   public String getDateLine() {
      return this.dateline;
   }

   public String getDescription() {
      return this.description;
   }

   public String getDownloadURL() {
      return this.downloadURL;
   }

   public String getExt() {
      return this.ext;
   }

   public String getFileSavePath() {
      return this.fileSavePath;
   }

   /**
    * Returns the force field; the accessor pair is named ForceUpdate rather than Force.
    */
   public int getForceUpdate() {
      return this.force;
   }

   public String getFwExt() {
      return this.fwExt;
   }

   public String getIcv() {
      return this.icv;
   }

   /**
    * Returns the stored array itself, not a copy, so a caller that edits it changes this package;
    * it is null until the setter runs.
    */
   public int[] getInstallCalendarDay() {
      return this.isD;
   }

   public int[] getInstallHour() {
      return this.isH;
   }

   public int[] getInstallMonth() {
      return this.isM;
   }

   public int[] getInstallWeekDay() {
      return this.isW;
   }

   public String getKey() {
      return this.key;
   }

   public int getPDL() {
      return this.pdl;
   }

   public String getPDownloadURL() {
      return this.pDownloadURL;
   }

   public int getRemindTime() {
      return this.remindTime;
   }

   public int getRemindType() {
      return this.remindType;
   }

   /**
    * Returns isInstallByServer, which stays false unless setServerInstall changes it.
    */
   public boolean getServerInstall() {
      return this.isInstallByServer;
   }

   public long getSize() {
      return this.size;
   }

   public int getState() {
      return this.state;
   }

   public int getType() {
      return this.type;
   }

   public String getUI_Mode() {
      return this.ui_Mode;
   }

   public String getVersion() {
      return this.version;
   }

   /**
    * True only when StringUtils.isEmpty reports downloadURL as non-empty; no other field is
    * consulted, pDownloadURL included. RsCheckManager calls this on each package it finds before
    * reporting it.
    */
   public boolean isDataValid() {
      boolean valid;
      if(!StringUtils.isEmpty(this.downloadURL)) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   public void setAutoCheckIntervalTime(int autoCheckIntervalTime) {
      this.autoCheckIntervalTime = autoCheckIntervalTime;
   }

   public void setAutodl(int autodl) {
      this.autodl = autodl;
   }

   public void setCorrelator(String correlator) {
      this.correlator = correlator;
   }

   public void setDateLine(String dateline) {
      this.dateline = dateline;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setDownloadURL(String downloadURL) {
      this.downloadURL = downloadURL;
   }

   public void setExt(String ext) {
      this.ext = ext;
   }

   public void setFileSavePath(String fileSavePath) {
      this.fileSavePath = fileSavePath;
   }

   public void setForceUpdate(int force) {
      this.force = force;
   }

   public void setFwExt(String fwExt) {
      this.fwExt = fwExt;
   }

   public void setIcv(String icv) {
      this.icv = icv;
   }

   /**
    * Keeps the caller's array reference, so later edits by the caller show through
    * getInstallCalendarDay; the other three array setters work the same way.
    */
   public void setInstallCalendarDay(int[] isD) {
      this.isD = isD;
   }

   public void setInstallHour(int[] isH) {
      this.isH = isH;
   }

   public void setInstallMonth(int[] isM) {
      this.isM = isM;
   }

   public void setInstallWeekDay(int[] isW) {
      this.isW = isW;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setPDL(int pdl) {
      this.pdl = pdl;
   }

   public void setPDownloadURL(String pDownloadURL) {
      this.pDownloadURL = pDownloadURL;
   }

   public void setRemindTime(int remindTime) {
      this.remindTime = remindTime;
   }

   public void setRemindType(int remindType) {
      this.remindType = remindType;
   }

   public void setServerInstall(boolean isInstallByServer) {
      this.isInstallByServer = isInstallByServer;
   }

   public void setSize(long size) {
      this.size = size;
   }

   /**
    * No range check: any int is stored as given, including values outside the STATE_ constants.
    */
   public void setState(int state) {
      this.state = state;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setUI_Mode(String ui_Mode) {
      this.ui_Mode = ui_Mode;
   }

   public void setVersion(String version) {
      this.version = version;
   }
}
