-- saa.db: the almanac tables that AlmanacHelper reads, filled from public almanac rules.
-- Rebuild the asset with: python3 src/main/db/build.py
-- Indices: a day's place in the 60-day cycle is 0 (甲子) .. 59 (癸亥), stem = i % 10, branch = i % 12;
-- 1901-01-01 is place 15, as in AlmanacHelper.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TEMP TABLE stem (i INTEGER PRIMARY KEY, name TEXT, taboo TEXT, fetus TEXT);
INSERT INTO stem VALUES
  (0, '甲', '开仓', '门'), (1, '乙', '栽种', '碓磨'), (2, '丙', '修灶', '厨灶'), (3, '丁', '剃头', '仓库'),
  (4, '戊', '受田', '房床'), (5, '己', '立券', '门'), (6, '庚', '经络', '碓磨'), (7, '辛', '合酱', '厨灶'),
  (8, '壬', '汲水', '仓库'), (9, '癸', '诉讼', '房床');

-- taboo: the 彭祖百忌 of the branch as an almanac word (辰 and 戌 name none)
CREATE TEMP TABLE branch (i INTEGER PRIMARY KEY, name TEXT, taboo TEXT, fetus TEXT);
INSERT INTO branch VALUES
  (0, '子', '问卜', '碓'), (1, '丑', '冠带', '厕'), (2, '寅', '祭祀', '炉'), (3, '卯', '掘井', '门'),
  (4, '辰', NULL, '栖'), (5, '巳', '出行', '床'), (6, '午', '盖屋', '碓'), (7, '未', '求医', '厕'),
  (8, '申', '安床', '炉'), (9, '酉', '会友', '门'), (10, '戌', NULL, '栖'), (11, '亥', '嫁娶', '床');

CREATE TEMP TABLE gz AS
  WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 59)
  SELECT n.i AS i, s.name || b.name AS name, n.i % 10 AS stem, n.i % 12 AS branch
  FROM n JOIN stem s ON s.i = n.i % 10 JOIN branch b ON b.i = n.i % 12;

-- 建除十二神: what each day officer favours and forbids
CREATE TEMP TABLE jianchu (i INTEGER PRIMARY KEY, name TEXT, yi TEXT, ji TEXT);
INSERT INTO jianchu VALUES
  (0, '建', '出行 上任 会友 求财', '动土 开仓 掘井'),
  (1, '除', '祭祀 沐浴 扫舍 求医 除服', '嫁娶 远行'),
  (2, '满', '祭祀 祈福 开市 交易 纳财', '栽种 安葬 上任'),
  (3, '平', '修饰垣墙 平治道涂 祭祀', '开渠 栽种'),
  (4, '定', '祭祀 祈福 嫁娶 纳畜 立券', '诉讼 出行'),
  (5, '执', '捕捉 祭祀 纳财', '开市 移徙 出行'),
  (6, '破', '破屋 坏垣 求医', '嫁娶 开市 出行 动土 安葬'),
  (7, '危', '祭祀 安床', '登高 行船 出行'),
  (8, '成', '嫁娶 开市 入学 出行 移徙 交易', '诉讼'),
  (9, '收', '纳财 纳畜 捕捉 入学', '出行 安葬'),
  (10, '开', '开市 交易 求嗣 入学 上任 出行', '安葬 动土'),
  (11, '闭', '筑堤 补垣 塞穴 安葬', '开市 出行 求医 上任');

-- YJData: yi/ji by day (gz = cycle place) and jx, the 建除 value AlmanacHelper works out
-- (officer = (jx + 10) % 12). The stem's and branch's taboos leave yi and join ji.
CREATE TABLE YJData (gz INTEGER, jx INTEGER, yi TEXT, ji TEXT, PRIMARY KEY (gz, jx));
INSERT INTO YJData
  SELECT g.i, (j.i + 2) % 12,
    trim(replace(replace(' ' || j.yi || ' ', ' ' || s.taboo || ' ', ' '), ' ' || ifnull(b.taboo, '-') || ' ', ' ')),
    trim(trim(replace(replace(' ' || j.ji || ' ', ' ' || s.taboo || ' ', ' '), ' ' || ifnull(b.taboo, '-') || ' ', ' '))
      || ' ' || s.taboo || ifnull(' ' || b.taboo, ''))
  FROM gz g JOIN stem s ON s.i = g.stem JOIN branch b ON b.i = g.branch CROSS JOIN jianchu j;

-- 神煞 by month branch m (0 子 .. 11 亥) and day: a rule names the day branch it falls on,
-- or the stem or branch name (target) it falls on. good = 1 for 吉神, 0 for 凶神.
CREATE TEMP TABLE month (m INTEGER PRIMARY KEY, season INTEGER);
INSERT INTO month SELECT i, CASE WHEN i IN (2, 3, 4) THEN 0 WHEN i IN (5, 6, 7) THEN 1
  WHEN i IN (8, 9, 10) THEN 2 ELSE 3 END FROM branch;
CREATE TEMP TABLE rule (ord INTEGER, name TEXT, good INTEGER, m INTEGER, b INTEGER, target TEXT);
-- 天德, 月恩: one stem or branch for each month from 寅 on
INSERT INTO rule SELECT 1, '天德', 1, m, NULL, substr('丁申壬辛亥甲癸寅丙乙巳庚', (m + 10) % 12 + 1, 1) FROM month;
INSERT INTO rule SELECT 2, '月德', 1, m, NULL, substr('壬庚丙甲', m % 4 + 1, 1) FROM month;
INSERT INTO rule SELECT 3, '月德合', 1, m, NULL, substr('丁乙辛己', m % 4 + 1, 1) FROM month;
INSERT INTO rule SELECT 4, '月恩', 1, m, NULL, substr('丙丁庚己戊辛壬癸庚乙甲辛', (m + 10) % 12 + 1, 1) FROM month;
INSERT INTO rule SELECT 5, '四相', 1, m, NULL, substr('丙戊壬甲', season + 1, 1) FROM month;
INSERT INTO rule SELECT 5, '四相', 1, m, NULL, substr('丁己癸乙', season + 1, 1) FROM month;
INSERT INTO rule SELECT 6, '时德', 1, m, (6 - 4 * season + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 7, '六合', 1, m, (13 - m) % 12, NULL FROM month;
INSERT INTO rule SELECT 8, '三合', 1, m, (m + 4) % 12, NULL FROM month;
INSERT INTO rule SELECT 8, '三合', 1, m, (m + 8) % 12, NULL FROM month;
INSERT INTO rule SELECT 9, '驿马', 1, m, (2 - 3 * (m % 4) + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 10, '母仓', 1, m, NULL, b FROM month JOIN (
  SELECT 0 AS s, '亥' AS b UNION ALL SELECT 0, '子' UNION ALL SELECT 1, '寅' UNION ALL SELECT 1, '卯'
  UNION ALL SELECT 2, '辰' UNION ALL SELECT 2, '戌' UNION ALL SELECT 2, '丑' UNION ALL SELECT 2, '未'
  UNION ALL SELECT 3, '申' UNION ALL SELECT 3, '酉') ON s = season;
INSERT INTO rule SELECT 20, '月破', 0, m, (m + 6) % 12, NULL FROM month;
INSERT INTO rule SELECT 20, '小耗', 0, m, (m + 5) % 12, NULL FROM month;
INSERT INTO rule SELECT 20, '血支', 0, m, (m + 11) % 12, NULL FROM month;
INSERT INTO rule SELECT 21, '月煞', 0, m, (7 - 3 * (m % 4) + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 22, '劫煞', 0, m, (5 - 3 * (m % 4) + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 23, '灾煞', 0, m, (6 - 3 * (m % 4) + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 24, '月刑', 0, m, NULL, substr('巳子辰申午丑寅酉未亥卯戌', (m + 10) % 12 + 1, 1) FROM month;
INSERT INTO rule SELECT 25, '月厌', 0, m, (12 - m) % 12, NULL FROM month;
INSERT INTO rule SELECT 26, '咸池', 0, m, (9 - 3 * (m % 4) + 12) % 12, NULL FROM month;
INSERT INTO rule SELECT 27, '重日', 0, m, 5, NULL FROM month;
INSERT INTO rule SELECT 27, '重日', 0, m, 11, NULL FROM month;
-- 神煞 that fall on given days: by season (NULL: all year)
CREATE TEMP TABLE dayrule (ord INTEGER, name TEXT, good INTEGER, season INTEGER, day TEXT);
INSERT INTO dayrule VALUES (11, '天赦', 1, 0, '戊寅'), (11, '天赦', 1, 1, '甲午'), (11, '天赦', 1, 2, '戊申'), (11, '天赦', 1, 3, '甲子'),
  (28, '四废', 0, 0, '庚申'), (28, '四废', 0, 0, '辛酉'), (28, '四废', 0, 1, '壬子'), (28, '四废', 0, 1, '癸亥'),
  (28, '四废', 0, 2, '甲寅'), (28, '四废', 0, 2, '乙卯'), (28, '四废', 0, 3, '丙午'), (28, '四废', 0, 3, '丁巳');
INSERT INTO dayrule SELECT 12, '天恩', 1, NULL, name FROM gz WHERE i BETWEEN 0 AND 4 OR i BETWEEN 15 AND 19 OR i BETWEEN 45 AND 49;

-- advices: Code 1 is the 寅 month (month branch m = (Code + 1) % 12), dayGz the day's name
CREATE TABLE advices (Code INTEGER, dayGz TEXT, favonian TEXT, terrible TEXT, fetus TEXT, PRIMARY KEY (Code, dayGz));
CREATE TEMP TABLE hit AS
  SELECT mo.m AS m, g.name AS day, r.ord AS ord, r.name AS name, r.good AS good
  FROM month mo CROSS JOIN gz g JOIN rule r ON r.m = mo.m
  WHERE r.b = g.branch OR instr(g.name, r.target) > 0
  UNION
  SELECT mo.m, g.name, f.ord, f.name, f.good FROM month mo CROSS JOIN gz g
  JOIN dayrule f ON ifnull(f.season, mo.season) = mo.season AND f.day = g.name;
INSERT INTO advices
  SELECT (mo.m + 10) % 12 + 1, g.name,
    ifnull((SELECT group_concat(name, ' ') FROM (SELECT DISTINCT ord, name FROM hit WHERE hit.m = mo.m AND hit.day = g.name AND good = 1 ORDER BY ord)), ''),
    ifnull((SELECT group_concat(name, ' ') FROM (SELECT DISTINCT ord, name FROM hit WHERE hit.m = mo.m AND hit.day = g.name AND good = 0 ORDER BY ord)), ''),
    '占' || s.fetus || CASE WHEN instr(s.fetus, b.fetus) > 0 THEN '' ELSE b.fetus END
  FROM month mo CROSS JOIN gz g JOIN stem s ON s.i = g.stem JOIN branch b ON b.i = g.branch;

-- The twelve gods of the hours (黄道 where good = 1) and what each favours and forbids.
CREATE TEMP TABLE god (i INTEGER PRIMARY KEY, name TEXT, good INTEGER, yi TEXT, ji TEXT);
INSERT INTO god VALUES
  (0, '青龙', 1, '祭祀 祈福 出行 嫁娶 求财', '诉讼'), (1, '明堂', 1, '祈福 上任 会友 求财', '诉讼'),
  (2, '天刑', 0, '', '出行 嫁娶 上任'), (3, '朱雀', 0, '', '诉讼 会友 嫁娶'),
  (4, '金匮', 1, '嫁娶 求财 开市 交易', '出行'), (5, '天德', 1, '祭祀 祈福 出行 会友', ''),
  (6, '白虎', 0, '', '出行 嫁娶 安葬 动土'), (7, '玉堂', 1, '上任 入学 开市 求财', '安葬'),
  (8, '天牢', 0, '', '出行 嫁娶 诉讼 移徙'), (9, '玄武', 0, '', '诉讼 交易 出行'),
  (10, '司命', 1, '祭祀 祈福 求嗣 安床', '嫁娶'), (11, '勾陈', 0, '', '嫁娶 移徙 动土 诉讼');

-- Hour h of a day: its god starts from the day branch as AlmanacHelper.getZhiSen counts; the
-- hour that clashes with the day branch forbids everything.
CREATE TEMP TABLE hour_yiji AS
  WITH RECURSIVE h(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM h WHERE i < 11)
  SELECT g.i AS gz, h.i AS h,
    CASE WHEN h.i = (g.branch + 6) % 12 THEN '' ELSE d.yi END AS yi,
    CASE WHEN h.i = (g.branch + 6) % 12 THEN '诸事不宜' ELSE d.ji END AS ji
  FROM gz g CROSS JOIN h
  JOIN god d ON d.i = (h.i - substr('081000020406', g.branch % 6 * 2 + 1, 2) + 12) % 12;

CREATE TEMP TABLE hour_row AS SELECT gz,
  max(CASE h WHEN 0 THEN yi END) AS Yi0, max(CASE h WHEN 1 THEN yi END) AS Yi1, max(CASE h WHEN 2 THEN yi END) AS Yi2,
  max(CASE h WHEN 3 THEN yi END) AS Yi3, max(CASE h WHEN 4 THEN yi END) AS Yi4, max(CASE h WHEN 5 THEN yi END) AS Yi5,
  max(CASE h WHEN 6 THEN yi END) AS Yi6, max(CASE h WHEN 7 THEN yi END) AS Yi7, max(CASE h WHEN 8 THEN yi END) AS Yi8,
  max(CASE h WHEN 9 THEN yi END) AS Yi9, max(CASE h WHEN 10 THEN yi END) AS Yi10, max(CASE h WHEN 11 THEN yi END) AS Yi11,
  max(CASE h WHEN 0 THEN ji END) AS Ji0, max(CASE h WHEN 1 THEN ji END) AS Ji1, max(CASE h WHEN 2 THEN ji END) AS Ji2,
  max(CASE h WHEN 3 THEN ji END) AS Ji3, max(CASE h WHEN 4 THEN ji END) AS Ji4, max(CASE h WHEN 5 THEN ji END) AS Ji5,
  max(CASE h WHEN 6 THEN ji END) AS Ji6, max(CASE h WHEN 7 THEN ji END) AS Ji7, max(CASE h WHEN 8 THEN ji END) AS Ji8,
  max(CASE h WHEN 9 THEN ji END) AS Ji9, max(CASE h WHEN 10 THEN ji END) AS Ji10, max(CASE h WHEN 11 THEN ji END) AS Ji11
  FROM hour_yiji GROUP BY gz;

-- DetailHuangLi: the hours of each day from 2020 to 2035 (other days fall back to the hour luck
-- AlmanacHelper.getAllTimeJX works out).
CREATE TABLE DetailHuangLi (_Date TEXT PRIMARY KEY,
  Yi0 TEXT, Yi1 TEXT, Yi2 TEXT, Yi3 TEXT, Yi4 TEXT, Yi5 TEXT, Yi6 TEXT, Yi7 TEXT, Yi8 TEXT, Yi9 TEXT, Yi10 TEXT, Yi11 TEXT,
  Ji0 TEXT, Ji1 TEXT, Ji2 TEXT, Ji3 TEXT, Ji4 TEXT, Ji5 TEXT, Ji6 TEXT, Ji7 TEXT, Ji8 TEXT, Ji9 TEXT, Ji10 TEXT, Ji11 TEXT);
INSERT INTO DetailHuangLi
  WITH RECURSIVE d(day) AS (SELECT date('2020-01-01') UNION ALL SELECT date(day, '+1 day') FROM d WHERE day < '2035-12-31')
  SELECT d.day, Yi0, Yi1, Yi2, Yi3, Yi4, Yi5, Yi6, Yi7, Yi8, Yi9, Yi10, Yi11,
    Ji0, Ji1, Ji2, Ji3, Ji4, Ji5, Ji6, Ji7, Ji8, Ji9, Ji10, Ji11
  FROM d JOIN hour_row r ON r.gz = (CAST(julianday(d.day) - julianday('1901-01-01') AS INTEGER) + 15) % 60;

-- explain: plain words for the old almanac terms (AlmanacHelper.translateSA)
CREATE TABLE explain (ancient TEXT PRIMARY KEY, prose TEXT);
INSERT INTO explain VALUES
  ('出行', '外出旅行、远游'), ('远行', '出远门、长途旅行'), ('上任', '就任新职、走马上任'),
  ('会友', '拜访朋友、宴请宾客'), ('求财', '求取钱财、谈生意'), ('动土', '破土修建房屋或地基'),
  ('开仓', '开启仓库、支出钱粮'), ('掘井', '开凿水井'), ('祭祀', '祭拜祖先或神明'),
  ('沐浴', '洗澡、斋戒沐浴'), ('扫舍', '打扫房屋'), ('求医', '看病、求医问药'),
  ('除服', '除去丧服、结束守丧'), ('嫁娶', '男娶女嫁、举行婚礼'), ('祈福', '祈求神明降福'),
  ('开市', '店铺开张、新年开工'), ('交易', '买卖、签订交易'), ('纳财', '收取钱财、进货'),
  ('栽种', '种植花木庄稼'), ('安葬', '埋葬逝者'), ('修饰垣墙', '修整墙壁'),
  ('平治道涂', '修平道路'), ('纳畜', '买进或饲养家畜'), ('立券', '订立契约、签合同'),
  ('诉讼', '打官司、告状'), ('捕捉', '捕捉害虫鸟兽'), ('移徙', '搬家、迁居'),
  ('破屋', '拆除旧房'), ('坏垣', '拆除墙壁'), ('安床', '安放床铺'), ('登高', '登山、攀高'),
  ('行船', '坐船、出航'), ('入学', '开始读书、拜师'), ('求嗣', '祈求子嗣'),
  ('筑堤', '修筑堤坝'), ('补垣', '修补墙垣'), ('塞穴', '堵塞洞穴'), ('开渠', '开挖沟渠'),
  ('修灶', '修建或移动炉灶'), ('剃头', '剃发、理发'), ('受田', '购置田产'), ('经络', '纺织、安装织机'),
  ('合酱', '酿造酱料'), ('汲水', '取水'), ('问卜', '占卜问事'), ('冠带', '戴冠束带、成人礼'),
  ('盖屋', '盖房、修屋顶'), ('诸事不宜', '不宜做重要的事情'),
  ('天德', '天之福德所在，百事皆宜'), ('月德', '月之福德所在，宜修造、宴乐'), ('月德合', '与月德相合，宜百事'),
  ('月恩', '受恩之日，宜营造、婚姻'), ('四相', '四时王相之辰，宜修营、纳财'), ('时德', '四时的德神，宜宴乐、求贤'),
  ('六合', '日月相合之日，宜会友、结婚、立约'), ('三合', '三合之日，宜会亲友、交易'),
  ('驿马', '宜出行、迁移'), ('母仓', '宜养育、栽植、纳财'),
  ('月破', '与月建相冲之日，诸事不宜'), ('月煞', '月内的凶神，忌宴会、嫁娶'), ('劫煞', '岁中阴气，忌出行、嫁娶'),
  ('灾煞', '主灾病，忌出行、修造'), ('月刑', '月建所刑之日，忌诉讼、嫁娶'), ('月厌', '阴建之辰，忌嫁娶、远行'),
  ('咸池', '主淫乱，忌嫁娶、纳畜'), ('重日', '凶事重复之日，忌安葬'), ('四废', '四时衰败之日，忌出行、开市'),
  ('天赦', '赦过宥罪之日，宜祭祀、祈福'), ('天恩', '施恩布德之日，宜宴会、嫁娶'), ('小耗', '主损耗，忌交易、纳财'),
  ('血支', '忌针刺、出血');
