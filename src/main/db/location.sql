-- location.db: the geo table LocationProvider reads, a few cities with their public weather
-- station codes, and a few cities abroad under 国外 by country (codes "A<country><city>", the
-- weather server's abroad feed). Rebuild the asset with: python3 src/main/db/build.py

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE geo (_id INTEGER PRIMARY KEY, prov TEXT, district TEXT, cityname TEXT, citycode TEXT);
INSERT INTO geo (prov, district, cityname, citycode) VALUES
  ('北京', '北京', '北京', '101010100'),
  ('上海', '上海', '上海', '101020100'),
  ('天津', '天津', '天津', '101030100'),
  ('重庆', '重庆', '重庆', '101040100'),
  ('广东', '广州', '广州', '101280101'),
  ('广东', '深圳', '深圳', '101280601'),
  ('浙江', '杭州', '杭州', '101210101'),
  ('江苏', '南京', '南京', '101190101'),
  ('四川', '成都', '成都', '101270101'),
  ('湖北', '武汉', '武汉', '101200101'),
  ('陕西', '西安', '西安', '101110101'),
  ('国外', '日本', '东京', 'A0101'),
  ('国外', '英国', '伦敦', 'A0201'),
  ('国外', '美国', '纽约', 'A0301');
