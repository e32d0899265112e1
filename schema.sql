-- One row per apply code; playername is stored lower case, as the plugin looks it up.
CREATE TABLE IF NOT EXISTS sqlapply (
  playername VARCHAR(16) NOT NULL,
  applypassword VARCHAR(64) NOT NULL,
  expires DATETIME NOT NULL
);
