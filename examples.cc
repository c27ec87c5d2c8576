INSERT INTO contacts (name, email) VALUES ('Alice', 'alice@example.com')
INSERT INTO contacts (name, email) VALUES ('Bob', 'bob@example.com')
INSERT INTO contacts (name, email) VALUES ('Carol', 'carol@example.com')
